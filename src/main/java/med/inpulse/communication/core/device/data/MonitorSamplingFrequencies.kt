/*
 * Holds the ECG and PPG sampling frequencies, either of which may be null.
 */
package med.inpulse.communication.core.device.data

data class MonitorSamplingFrequencies(
    val ecgFs: Float?,
    val ppgFs: Float?,
)
