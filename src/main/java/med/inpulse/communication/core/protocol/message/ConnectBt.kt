package med.inpulse.communication.core.protocol.message

/**
 * Ask to connect via Bluetooth
 */
object ConnectBt : Message(MessageType.ConnectBt) {
    /**
     * Fixed name replaces the default object toString that includes a hash.
     */
    override fun toString(): String = "ConnectBt"
}
