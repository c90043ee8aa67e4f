package med.inpulse.communication.core.protocol.message

/**
 * Singleton Ping message with no payload; toString returns its plain name instead of the default
 * object string.
 */
internal object Ping : Message(MessageType.Ping) {
    override fun toString(): String = "Ping"
}
