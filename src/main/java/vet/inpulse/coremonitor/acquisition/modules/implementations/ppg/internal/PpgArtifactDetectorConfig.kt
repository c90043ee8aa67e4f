/*
 * Thresholds for PpgArtifactDetector. bufferSize must be at least 2 for beforeLast to succeed.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

internal data class PpgArtifactDetectorConfig(
    val bufferSize: Int,
    val productThreshold: Double,
    val sumThreshold: Float,
    val sumLimit: Float,
)
