/*
 * Asks the device to enter bootloader mode by sending a GoToBootloader message through the
 * interactor, and returns the result of its acknowledgement check.
 */
package med.inpulse.communication.core.device.module.impl

import med.inpulse.communication.core.device.module.BootloaderModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.GoToBootloader

class BootloaderModuleImpl(
    private val interactor: Interactor
) : BootloaderModule {

    override suspend fun goToBootloaderMode(): Result<Boolean> =
        interactor.sendAndCheckAckOrNack(GoToBootloader)
}
