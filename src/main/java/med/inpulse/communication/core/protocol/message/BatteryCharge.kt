/*
 * Message of type BatteryCharge that carries a single integer charge value.
 */
package med.inpulse.communication.core.protocol.message

data class BatteryCharge(
    val charge: Int,
) : Message(MessageType.BatteryCharge)
