package med.inpulse.communication.core.protocol.message

/**
 * Singleton PrepareSendEcg message with no payload; toString returns its fixed name.
 */
internal object PrepareSendEcg : Message(MessageType.PrepareSendEcg) {
    override fun toString(): String = "PrepareSendEcg"
}
