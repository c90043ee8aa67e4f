/*
 * Exception for a message that the protocol cannot serialize.
 */
package med.inpulse.communication.core.protocol

class ProtocolSerializationException(message: String, cause: Throwable? = null) : Exception(message, cause)
