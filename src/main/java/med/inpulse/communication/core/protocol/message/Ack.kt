/*
 * Message of type Ack that carries the MessageType being acknowledged.
 */
package med.inpulse.communication.core.protocol.message

data class Ack(
    val ackedMessage: MessageType
) : Message(MessageType.Ack)
