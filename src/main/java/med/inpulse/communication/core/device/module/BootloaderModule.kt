/*
 * Module that can switch its device into bootloader mode.
 */
package med.inpulse.communication.core.device.module

interface BootloaderModule : DeviceModule {
    suspend fun goToBootloaderMode(): Result<Boolean>
}
