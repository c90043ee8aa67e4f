/*
 * Singleton info request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetInfo : Message(MessageType.GetInfo) {
    override fun toString(): String {
        return "GetInfo"
    }
}
