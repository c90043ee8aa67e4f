/*
 * Singleton command with no payload that starts NIBP calibration, and whose toString prints its
 * name.
 */
package med.inpulse.communication.core.protocol.message

object StartNibpCalibration : Message(MessageType.StartNibpCalibration) {
    override fun toString(): String = "StartNibpCalibration"
}
