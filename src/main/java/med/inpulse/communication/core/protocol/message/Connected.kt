package med.inpulse.communication.core.protocol.message

/**
 * @param legacyProtocolVersion not null if a legacy protocol version is used
 */
data class Connected(
    val legacyProtocolVersion: Int? = null
) : Message(MessageType.Connected) {
    /**
     * Prints "Connected" alone, or "Connected (with protocol version 3)" when a legacy version is
     * set.
     */
    override fun toString(): String = buildString {
        append("Connected")
        if (legacyProtocolVersion != null) {
            append(" (with protocol version $legacyProtocolVersion)")
        }
    }
}
