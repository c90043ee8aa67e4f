/*
 * Singleton serial-number request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetSerialNumber : Message(MessageType.GetSerialNumber) {
    override fun toString(): String {
        return "GetSerialNumber"
    }
}
