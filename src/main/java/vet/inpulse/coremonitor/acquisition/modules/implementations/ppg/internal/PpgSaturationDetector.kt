package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal

import med.inpulse.communication.core.device.data.PpgData
import java.util.LinkedList
import kotlin.math.abs

/**
 * PPG Saturation Detector
 */
internal class PpgSaturationDetector(
    private val config: PpgSaturationDetectorConfig
) {
    private val bufferRed: LinkedList<Int> = LinkedList()
    private val bufferIR: LinkedList<Int> = LinkedList()

    private fun List<Int>.getSaturated(): Boolean {
        val avg = average()
        val isSaturated = abs(avg) > config.saturationThreshold
        return isSaturated
    }

    /**
     * Checks if PPG sample has a saturated signal
     *
     * @return null while the buffers are not yet filled;
     * `true` if the signal is saturated;
     * `false` otherwise
     */
    fun detectSaturation(sample: PpgData): Boolean? {
        // Samples without a raw value are skipped, so the two buffers can differ in length.
        sample.redRaw?.toInt()?.let { bufferRed.add(it) }
        sample.infraredRaw?.toInt()?.let { bufferIR.add(it) }

        // Each buffer must exceed bufferSizeLimit, so evaluation starts at bufferSizeLimit + 1
        // values and then each call drops one from both.
        if (bufferRed.size > config.bufferSizeLimit && bufferIR.size > config.bufferSizeLimit) {
            val isSaturated = bufferRed.getSaturated() || bufferIR.getSaturated()
            bufferRed.removeFirst()
            bufferIR.removeFirst()
            return isSaturated
        }

        return null
    }

    fun reset() {
        if (!bufferRed.isEmpty()) bufferRed.clear()
        if (!bufferIR.isEmpty()) bufferIR.clear()
    }
}
