package med.inpulse.communication.core.protocol.message

/**
 * Singleton PPG data message with no payload; toString returns its fixed name.
 */
internal object PpgDataMessage : Message(MessageType.PpgData) {
    override fun toString(): String = "PpgDataMessage"
}
