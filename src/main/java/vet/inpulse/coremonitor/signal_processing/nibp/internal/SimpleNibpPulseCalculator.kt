/*
 * Low-pass filters the whole oscillometry array, then finds peaks in the requested window and sums
 * up their spacing as a mean, a standard deviation and the ratio of the two.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import med.inpulse.signal.findPeaks
import med.inpulse.signal.stddev

import vet.inpulse.coremonitor.signal_processing.math_utils.getDeltas
import vet.inpulse.coremonitor.signal_processing.math_utils.lowPassSignal

internal class SimpleNibpPulseCalculator(
    private val fs: Int
): NibpPulseCalculator {

    override fun calculatePulsePeaks(oscillometryData: FloatArray, offset: Int, length: Int): NibpPulseInfo {
        val filteredData = FloatArray(oscillometryData.size)
        lowPassSignal(oscillometryData, filteredData, fs,1.6f, 2)
        // Negative filtered values are clamped to zero before the peak search, and indices are
        // relative to offset.
        val inputToPeaks = DoubleArray(length) { i -> filteredData[offset + i].coerceAtLeast(0f).toDouble() }
        val peaks = findPeaks(signal = inputToPeaks).sortedBy { it.index }

        val deltas = peaks.map { it.index }.getDeltas()
        // With no deltas, the average, the deviation and rsd are all 0, and pulsePerMinute turns
        // that into 0.
        val avg = when {
            deltas.isNotEmpty() -> deltas.average().toFloat()
            else -> 0f
        }
        val std = when {
            deltas.isNotEmpty() -> stddev(deltas.map(Int::toFloat)
                .toFloatArray())
            else -> 0f
        }
        val rsd = when {
            deltas.isNotEmpty() -> std / avg
            else -> 0f
        }
        return NibpPulseInfo(peaks, avg, std, rsd, filteredData, inputToPeaks)
    }
}
