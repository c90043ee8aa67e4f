/*
 * Adaptive detection threshold. decayThreshold is meant to run once per sample, easing
 * currentThreshold toward minThreshold with time constant currentTau. setNewThreshold, called at
 * each peak, restarts that decay count and raises the threshold part of the way toward the 30-peak
 * mean. updatePeaksInterval rescales currentTau.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.exp

import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter

/*
    Alternative threshold calculation: the threshold decays exponentially between peaks
    and is increased on each new peak by a coerced linear function of the peaks mean.
 */
class NewNonlinearDecayThresholdCalculator(private val minThreshold: Float, private val minInterval: Int, private val maxInterval: Int) : ThresholdCalculator {
    private var currentTau : Float = updateTimeConstant(null)
    override var currentThreshold: Float = minThreshold
    private val decaySamplesCounter = AtomicInteger(0)
    var deltaTh = 0f
    var ratioTh = 0f

    /**
     * Tau is the interval times 50, clamped to [minInterval*50, maxInterval*50], with null giving
     * the maximum. For example, min 5, max 20 and interval 8 give 400.
     */
    private fun updateTimeConstant(hrvInSamples: Float?): Float {
        val samplingRate = 50f
        val tauMin = minInterval * samplingRate
        val tauMax = maxInterval * samplingRate

        return if (hrvInSamples != null) (hrvInSamples * samplingRate).coerceIn(tauMin, tauMax) else tauMax
    }

    override fun decayThreshold() {
        val id: Int = decaySamplesCounter.getAndIncrement()
        // Decays from the already-decayed currentThreshold, so the effect compounds each sample.
        // Past 5 tau samples it snaps to minThreshold.
        currentThreshold = if (id <= 5 * currentTau ) {
            val diff = (currentThreshold - minThreshold).coerceAtLeast(0f)
            diff * exp(-id/currentTau) + minThreshold
        } else minThreshold
    }

    val filter = MovingAverageFilter(30)

    private val incrementFunction = CoercedLinearFunction(0f, 3f, 0f, 0.95f)

    override fun setNewThreshold(peakValue: Float)  {
        decaySamplesCounter.set(0)

        val lastPeaksMean = filter.addAndGetMean(peakValue)
        ratioTh = lastPeaksMean/currentThreshold
        deltaTh = ((currentThreshold - minThreshold)/currentThreshold).coerceAtLeast(0f)

        // R combines how far the mean exceeds the threshold with how far the threshold sits above
        // its floor. The added fraction falls from 0.95 at R = 0 to 0 at R ≥ 3, applied only to a
        // positive gap.
        val R = ratioTh * deltaTh
        val incDelta = (lastPeaksMean - currentThreshold).coerceAtLeast(0f)

        val inc = incrementFunction.calculate(R) * incDelta

        currentThreshold += inc
    }

    override fun updatePeaksInterval(hrvInSamples: Float) {
        currentTau = updateTimeConstant(hrvInSamples)
    }
}
