package med.inpulse.communication.core.protocol.message

/**
 * Ask to connect via USB
 */
object ConnectUsb : Message(MessageType.ConnectUsb) {
    /**
     * Fixed name replaces the default object toString that includes a hash.
     */
    override fun toString(): String = "ConnectUsb"
}
