package med.inpulse.communication.core.protocol.message

/**
 * Singleton ReadySendEcg message with no payload; toString returns its fixed name.
 */
internal object ReadySendEcg : Message(MessageType.ReadySendEcg) {
    override fun toString(): String = "ReadySendEcg"
}
