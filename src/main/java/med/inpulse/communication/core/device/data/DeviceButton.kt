/*
 * Maps each device button to its bit in a button-press mask.
 */
package med.inpulse.communication.core.device.data

internal enum class DeviceButton(
    val bit: Int
) {
    ON_OFF(1.shl(0))
}
