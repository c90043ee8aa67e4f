/*
 * Singleton message of type PpgGetParameters that prints as GetPpgParameters.
 */
package med.inpulse.communication.core.protocol.message

object GetPpgParameters : Message(MessageType.PpgGetParameters) {
    override fun toString(): String {
        return "GetPpgParameters"
    }
}
