/*
 * Wraps the whole list of RGB LED commands in one RgbLedExecuteCmd message, sends it through the
 * interactor and returns the Result of its ack-or-nack check.
 */
package med.inpulse.communication.core.device.module.impl

import med.inpulse.communication.core.device.module.RgbLedModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.RgbLedExecuteCmd
import med.inpulse.communication.core.util.RgbLedCmd

internal class RgbLedModuleImpl(private val interactor: Interactor) : RgbLedModule {
    override suspend fun rgbLedExecuteCommands(commands: List<RgbLedCmd>): Result<Boolean> {
        val cmd = RgbLedExecuteCmd(commands)
        return interactor.sendAndCheckAckOrNack(cmd)
    }
}
