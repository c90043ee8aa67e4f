/*
 * Payload-free OtaAbort singleton whose toString returns its fixed name.
 */
package med.inpulse.communication.core.protocol.message

object OtaAbort : Message(MessageType.OtaAbort) {
    override fun toString(): String = "OtaAbort"
}
