/*
 * Singleton PPG-diagnosis request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetPpgDiagnosis : Message(MessageType.GetPpgDiagnosis) {
    override fun toString(): String {
        return "GetPpgDiagnosis"
    }
}
