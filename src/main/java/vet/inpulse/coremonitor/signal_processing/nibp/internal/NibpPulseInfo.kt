/*
 * Holds pulse peaks, their interval statistics and the arrays used to find them.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import kotlin.math.roundToInt

import med.inpulse.signal.Peak

internal data class NibpPulseInfo(
    val peaks: List<Peak>,
    val average: Float,
    val std: Float,
    val rsd: Float,
    val filteredData: FloatArray,
    val inputToFindPeaks: DoubleArray
) {
    /**
     * An average of 75 samples at fs 100 gives 80; a zero average gives 0.
     */
    fun pulsePerMinute(fs: Int) = if (average > 0) (((fs * 60) / average).roundToInt()) else 0
}
