/*
 * Singleton GoToBootloader message with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GoToBootloader : Message(MessageType.GoToBootloader) {
    override fun toString(): String {
        return "GoToBootloader"
    }
}
