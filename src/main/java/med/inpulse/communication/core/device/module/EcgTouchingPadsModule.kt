/*
 * Module that turns the ECG touching pads on or off.
 */
package med.inpulse.communication.core.device.module

interface EcgTouchingPadsModule : DeviceModule {
    suspend fun setPadsActive(active: Boolean): Result<Boolean>
}
