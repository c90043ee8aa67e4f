/*
 * Singleton friendly-name request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetFriendlyName : Message(MessageType.GetFriendlyName) {
    override fun toString(): String {
        return "GetFriendlyName"
    }
}
