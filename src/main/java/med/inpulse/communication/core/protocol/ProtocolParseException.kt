/*
 * Exception for input that cannot be parsed into a protocol message.
 */
package med.inpulse.communication.core.protocol

class ProtocolParseException(message: String, cause: Throwable? = null) : Exception(message, cause)
