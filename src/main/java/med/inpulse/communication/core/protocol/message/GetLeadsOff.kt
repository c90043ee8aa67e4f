/*
 * Singleton leads-off request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetLeadsOff : Message(MessageType.GetLeadsOff) {
    override fun toString(): String {
        return "GetLeadsOff"
    }
}
