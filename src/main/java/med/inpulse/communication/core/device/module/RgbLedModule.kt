/*
 * Module that runs a list of RGB LED commands in one call.
 */
package med.inpulse.communication.core.device.module

import med.inpulse.communication.core.util.RgbLedCmd

interface RgbLedModule : DeviceModule {
    suspend fun rgbLedExecuteCommands(commands: List<RgbLedCmd>): Result<Boolean>
}
