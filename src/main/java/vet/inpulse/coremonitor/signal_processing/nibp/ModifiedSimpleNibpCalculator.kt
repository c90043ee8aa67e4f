/*
 * Builds an NIBP envelope: the oscillation signal is low-passed forward and backward, clipped at
 * zero, searched for peaks and cleared of outlier peaks. The remaining peaks are linearly
 * interpolated across every sample, then low-passed twice into roughEnvelope and envelope. The
 * intermediate peaks and the filtered array stay in public fields after each call.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

import kotlin.math.max
import med.inpulse.signal.Peak
import med.inpulse.signal.findPeaks
import med.inpulse.signal.linearInterpolate
import med.inpulse.signal_processing.filters.CombinedFilter
import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter
import vet.inpulse.coremonitor.model.NibpOscillometryData
import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter
import vet.inpulse.coremonitor.signal_processing.math_utils.filtFiltSignal
import vet.inpulse.coremonitor.signal_processing.math_utils.iir
import vet.inpulse.coremonitor.signal_processing.math_utils.lowPassSignal

class ModifiedSimpleNibpCalculator(
    samplingFrequency: Int
): NibpCalculator(samplingFrequency) {
    var originalPeak = listOf<Peak>()
    var peaksWithoutArtifactsClass = listOf<Peak>()
    /**
     * The zero-phase filtered signal that peaks were detected on, before negatives were clipped.
     */
    var arrayUsedToFindPeaks = floatArrayOf()

    /**
     * removeArtifacts never clears this, so peaks from earlier calls shape the mean at the start
     * of the next one.
     */
    val movingAverageFilter = MovingAverageFilter(3)


    private val trustIndexCalculationA = 4
    private val trustIndexCalculationB = 4 * -75
    private fun calculateTrustIndex(maxCorrelation: Float) : Int{
        // Maps 0.75 to 0 and 1.0 to 100 linearly, then clamps; 0.9 gives 360 - 300 = 60.
        var trustIndex = maxCorrelation * 100 * trustIndexCalculationA + trustIndexCalculationB
        if (trustIndex < 0f) trustIndex = 0f else if (trustIndex > 100f) trustIndex = 100f
        return trustIndex.toInt()
    }

    private fun findPeaks(oscillometry: FloatArray): List<Peak>{
        val filteredSignal = FloatArray(oscillometry.size)
        // A 1.6 Hz second-order Butterworth low-pass run forward and backward smooths the pulses
        // without delaying the peaks.
        filtFiltSignal(
            oscillometry, filteredSignal, samplingFrequency
        ){
            add(
                SimpleFilter(
                    samplingFrequency,
                    iir.Butter(2,
                        1.6f,
                        0f,
                        samplingFrequency,
                        IIRType.LOW_PASS)
                ),
                IIRType.SIMPLE
            )
        }
        this.arrayUsedToFindPeaks = filteredSignal
        return filteredSignal.map{ max(it.toDouble(), 0.0) }
            .toDoubleArray()
            .findPeaks()
            .sortedBy { it.index }
    }

    private fun interpolatePeaks(peaks: List<Peak>, oscillometrySize: Int): DoubleArray{
        // The first and last slots anchor the interpolation at both ends of the signal
        val peaksX = DoubleArray(peaks.size + 2)
        val peaksY = DoubleArray(peaks.size + 2)
        var currIndex = 0
        for (peak in peaks) {
            // Pre-increment fills slots 1..n, leaving slot 0 at x=0, y=0.
            peaksX[++currIndex] = peak.index.toDouble()
            peaksY[currIndex] = peak.value.toDouble()
        }
        // The last y stays 0, so the curve ends at zero: peaks at 100 (value 5) and 200 (value 7)
        // in 300 samples give x 0,100,200,299 and y 0,5,7,0.
        peaksX[peaksX.lastIndex] = (oscillometrySize - 1).toDouble()
        val x = DoubleArray(oscillometrySize) {i -> i.toDouble() }
        val interpolated = DoubleArray(oscillometrySize)

        linearInterpolate(peaksX, peaksY, x, interpolated)
        return interpolated
    }

    private fun removeArtifacts(originalPeaks: List<Peak>): List<Peak>{
        val peaks = originalPeaks.toMutableList()
        for(i in  originalPeaks){
            // Judging starts only once the buffer is full; a peak above three times the running
            // mean (7 against a mean of 2) is dropped and not added, so outliers never raise the
            // mean.
            if(movingAverageFilter.isBufferFull()
                && i.value.toFloat() > movingAverageFilter.getMean() * 3){
                peaks.remove(i)
            }else{
                movingAverageFilter.add(i.value.toFloat())
            }
        }
        return peaks
    }

    override fun NibpOscillometryData.calculateEnvelopes() {
        val peaks = findPeaks(oscillometry)
        val peaks2 = removeArtifacts(peaks)
        originalPeak = peaks
        peaksWithoutArtifactsClass = peaks2
        val interpolatedDouble = interpolatePeaks(peaks2, oscillometry.size)
        val interpolated = FloatArray(interpolatedDouble.size)
        for(i in interpolatedDouble.indices){
            interpolated[i] = interpolatedDouble[i].toFloat()
        }
        // Two cascaded second-order low-pass stages, 0.4 Hz then 0.15 Hz, smooth the
        // piecewise-linear curve; the second reads the first's output.
        lowPassSignal(
            interpolated,
            roughEnvelope,
            this@ModifiedSimpleNibpCalculator.samplingFrequency,
            .4f,
            2
        )
        lowPassSignal(
            roughEnvelope,
            envelope,
            this@ModifiedSimpleNibpCalculator.samplingFrequency,
            .15f,
            2
        )
    }
}
