/*
 * Zero calibration states that CO2StatusError.calibrationStatus decodes from two status bits.
 */
package med.inpulse.communication.core.protocol.capno

public enum class CalibrationStatus {
    NoZeroInProgress,
    ZeroInProgress,
    ZeroRequired,
    ZeroRequiredZeroError
}
