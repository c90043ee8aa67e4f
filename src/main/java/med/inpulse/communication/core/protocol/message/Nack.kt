/*
 * Nack message recording which MessageType it answers negatively.
 */
package med.inpulse.communication.core.protocol.message

data class Nack(val nackedMessage: MessageType) : Message(MessageType.Nack)
