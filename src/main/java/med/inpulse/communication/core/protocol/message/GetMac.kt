/*
 * Singleton MAC request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetMac : Message(MessageType.GetMac) {
    override fun toString(): String {
        return "GetMac"
    }
}
