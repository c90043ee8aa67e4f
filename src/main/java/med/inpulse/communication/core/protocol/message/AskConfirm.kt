/*
 * Data-free singleton message of type AskConfirm, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object AskConfirm : Message(MessageType.AskConfirm) {
    override fun toString(): String = "AskConfirm"
}
