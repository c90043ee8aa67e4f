/*
 * Base of every message; each subclass fixes its MessageType through this constructor.
 */
package med.inpulse.communication.core.protocol.message

sealed class Message(val type : MessageType)
