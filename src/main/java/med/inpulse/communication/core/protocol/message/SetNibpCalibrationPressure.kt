/*
 * Message carrying a pressure value as a 16-bit Short for NIBP calibration.
 */
package med.inpulse.communication.core.protocol.message

data class SetNibpCalibrationPressure(val pressure: Short) :
    Message(
        MessageType.SetNibpCalibrationPressure,
    )
