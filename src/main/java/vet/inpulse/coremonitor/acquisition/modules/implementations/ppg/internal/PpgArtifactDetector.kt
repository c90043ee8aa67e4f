/*
 * Flags motion artifacts in a PPG stream from changes between consecutive infrared samples. Each
 * sample is differenced against the previous one. Once bufferSize differences are held, the
 * magnitude of their product and of the last two summed are tested, and then the oldest difference
 * is dropped.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

import med.inpulse.communication.core.device.data.PpgData
import kotlin.math.abs

/**
 * PPG Artifact Detector
 */
internal class PpgArtifactDetector(private val config : PpgArtifactDetectorConfig) {
    var deltaProduct: Float = 0f
    var sumLastDeltas: Float = 0f

    private var lastSample: PpgData? = null
    private val deltasIR = ArrayList<Float>(config.bufferSize + 1)
    private val deltasRed = ArrayList<Float>(config.bufferSize + 1)

    fun detectArtifact(sample: PpgData): Boolean {
        var deltaIR: Float? = null
        var deltaRed: Float? = null

        lastSample?.let { lastSample ->
            deltaIR = sample.infrared - lastSample.infrared
            deltaRed = sample.red - lastSample.red
        }

        lastSample = sample

        // The first sample after construction or reset only primes lastSample and reports no
        // artifact.
        if (deltaIR == null || deltaRed == null) return false

        deltasIR.add(deltaIR!!)
        deltasRed.add(deltaRed!!)
        if (deltasIR.size >= config.bufferSize) {
            deltaProduct = abs(deltasIR.product())
            sumLastDeltas = abs(deltasIR.beforeLast() + deltasIR.last())
            val q1 = deltaProduct > config.productThreshold
            val q2 = sumLastDeltas > config.sumThreshold
            val q3 = sumLastDeltas > config.sumLimit
            // With bufferSize 3 and IR deltas 2, -3, 4, the product is 24 and the last-two sum is
            // |1| = 1. The sample is an artifact when both thresholds are exceeded, or when that
            // sum alone exceeds sumLimit.
            val res = (q1 && q2) || q3
            deltasIR.removeAt(0)
            deltasRed.removeAt(0)
            return res
        }
        return false
    }

    fun reset() {
        if (lastSample == null) return
        lastSample = null
        deltasIR.clear()
        deltasRed.clear()
    }
}
