/*
 * Message carrying a single float calibration gain for NIBP.
 */
package med.inpulse.communication.core.protocol.message

data class NibpCalibrationParameters(val calibrationGain: Float) : Message(MessageType.NibpCalibrationParameters)
