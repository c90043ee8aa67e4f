package med.inpulse.communication.core.protocol.message

/**
 * Singleton Pong message with no payload; toString returns its plain name instead of the default
 * object string.
 */
internal object Pong : Message(MessageType.Pong) {
    override fun toString(): String = "Pong"
}
