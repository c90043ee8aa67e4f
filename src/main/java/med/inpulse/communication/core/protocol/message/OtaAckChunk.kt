/*
 * Acknowledges one OTA chunk by its sequence number and reports whether it succeeded.
 */
package med.inpulse.communication.core.protocol.message

internal data class OtaAckChunk(val sequenceNumber: Int, val success: Boolean) : Message(MessageType.OtaAckChunk)
