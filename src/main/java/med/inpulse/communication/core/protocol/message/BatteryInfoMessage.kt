/*
 * Wraps a BatteryInfo value as a message of type BatteryInfo.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.BatteryInfo

data class BatteryInfoMessage(
    val info: BatteryInfo,
) : Message(MessageType.BatteryInfo)
