package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.PpgCalibrationParameters

/**
 * Message that starts PPG calibration.
 *
 * @property params The calibration parameters.
 */
internal data class PpgStartCalibration(val params: PpgCalibrationParameters) : Message(MessageType.PpgStartCalibration)
