/*
 * Flags saturation when the signal barely moves. Over a sliding window of bufferSizeLimit + 1
 * deltas, a summed magnitude below saturationThreshold returns true, and until the window fills
 * the result is false.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

import java.util.LinkedList

/**
 * PPG Saturation Detector
 */
internal class PpgSaturationDetectorForFirmware11(
    private val config: PpgSaturationDetectorConfig
) {
    private val deltas = LinkedList<Float>()

    fun detectSaturation(delta: Float): Boolean {
        deltas.add(delta)
        var saturation = false

        if (deltas.size > config.bufferSizeLimit) {
            val sumAbsDeltas = deltas.sumAbsolute()
            // With limit 2, the deltas 0.1, -0.2 and 0.1 sum to 0.4, so a threshold of 1.0 gives
            // true.
            saturation = sumAbsDeltas < config.saturationThreshold
            deltas.removeFirst()
        }
        return saturation
    }

    fun reset() {
        deltas.clear()
    }
}
