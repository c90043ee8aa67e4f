/*
 * Window length and threshold used by both saturation detectors.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

internal data class PpgSaturationDetectorConfig(
    val bufferSizeLimit: Int,
    val saturationThreshold: Double
)
