/*
 * Message of type BatteryDuration that carries a single integer duration.
 */
package med.inpulse.communication.core.protocol.message

data class BatteryDuration(
    val duration: Int,
) : Message(MessageType.BatteryDuration)
