/*
 * Message carrying one Float gain value for NIBP calibration.
 */
package med.inpulse.communication.core.protocol.message

data class SetNibpCalibrationParameters(val calibrationGain: Float) :
    Message(
        MessageType.SetNibpCalibrationParameters,
    )
