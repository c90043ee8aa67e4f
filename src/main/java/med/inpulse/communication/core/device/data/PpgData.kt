/*
 * Carries one PPG sample with red and infrared values, its status, optional raw readings,
 * calibration state and timestamp.
 */
package med.inpulse.communication.core.device.data

/**
 * Only calibrationInfo is a var, so it can be set or cleared after the sample is built.
 */
data class PpgData(
    val sampleId: Int,
    val red: Float,
    val infrared: Float,
    val status: PpgSampleStatus,
    val redRaw: Int?,
    val infraredRaw: Int?,
    val redLightRaw: Int?,
    val infraredLightRaw: Int?,
    var calibrationInfo: PpgState?,
    val timestamp: Long,
)
