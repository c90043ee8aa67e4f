/*
 * Singleton NIBP calibration-parameters request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetNibpCalibrationParameters : Message(MessageType.GetNibpCalibrationParameters) {
    override fun toString(): String {
        return "GetNibpCalibrationParameters"
    }
}
