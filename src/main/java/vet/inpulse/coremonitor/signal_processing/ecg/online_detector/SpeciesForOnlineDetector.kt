/*
 * Gives each species the heart-rate bounds and threshold limits that the online ECG detector
 * reads.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

/**
 * Species settings of [OnlineEcgDetector]: the heart-rate range comes from the species' pulse
 * interval limits (acquisition/AcquisitionUtils.kt: dog 180..3000 ms, cat 150..3000 ms, horse
 * 220..5000 ms). The tree holds no detection thresholds, so none is fixed: the floor is 0 and
 * there is no ceiling, and the adaptive threshold alone decides.
 */
enum class SpeciesForOnlineDetector(
    val minDetectionThreshold: Float,
    val maxDetectionThreshold: Float,
    val minBpm: Int,
    val maxBpm: Int,
) {
    /**
     * 60000 / 3000 ms = 20 bpm and 60000 / 180 ms = 333.3, rounded down to 333; the cat's 60000 /
     * 150 ms gives exactly 400.
     */
    DOG(0f, Float.MAX_VALUE, 20, 333),
    CAT(0f, Float.MAX_VALUE, 20, 400),
    /**
     * 60000 / 5000 ms = 12 bpm and 60000 / 220 ms = 272.7, rounded down to 272.
     */
    HORSE(0f, Float.MAX_VALUE, 12, 272),
}
