/*
 * Data-free singleton message of type Connect whose toString returns its name.
 */
package med.inpulse.communication.core.protocol.message

object Connect : Message(MessageType.Connect) {
    override fun toString(): String = "Connect"
}
