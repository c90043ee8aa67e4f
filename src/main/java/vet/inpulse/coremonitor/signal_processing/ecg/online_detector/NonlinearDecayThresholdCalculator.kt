package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.exp

import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter

    /*
    Calculates the new threshold based on the average of a number of last R-peak values.
    When a new value is higher than the actual average, the threshold is set to the average plus an
    increment of the difference between peak amplitude and average. The increment is calculated by an
    exponential function with the difference between new value and average as argument.
    Otherwise, the threshold is set to the peak value.
    Between peaks, the `lastThreshold` value is decayed by an exponential function with the number of samples
    since the last R-peak as argument. If for this number of samples no R-peak is detected,
    the threshold is reset to `minThreshold` value.
     */
    class NonlinearDecayThresholdCalculator(private val minThreshold: Float, private val minInterval: Int, private val maxInterval: Int) : ThresholdCalculator {
        private var currentTau : Float = updateTimeConstant(null)
        override var currentThreshold: Float = minThreshold
        private var lastThreshold = 0.0F
        private val filterPeaks = MovingAverageFilter(4)
        private val decaySamplesCounter = AtomicInteger(0)

        private fun updateTimeConstant(hrvInSamples: Float?): Float {
            // Tau is 0.6 times the peak interval, clamped between 0.6*minInterval and
            // 0.3*maxInterval; with no interval yet it is that maximum.
            val tauMin = minInterval * 0.6f
            val tauMax = maxInterval * 0.3f

            return if (hrvInSamples != null) (hrvInSamples * 0.6f).coerceIn(tauMin, tauMax) else tauMax
        }

        override fun decayThreshold() {
            val id: Int = decaySamplesCounter.getAndIncrement()
            // Always decays from lastThreshold, which is fixed at the last peak, so the result
            // depends only on samples since that peak. After 5 tau it resets to minThreshold.
            currentThreshold = if (id <= 5 * currentTau ) {
                val diff = (lastThreshold - minThreshold).coerceAtLeast(0f)
                diff * exp(-id/currentTau) + minThreshold
            } else minThreshold
        }



        override fun setNewThreshold(peakValue: Float)  {
            decaySamplesCounter.set(0)
            // The mean is read before the new peak is added, so the comparison uses prior peaks
            // only.
            val peaksMean = filterPeaks.getMean()
            filterPeaks.add(peakValue)
            // A peak above a full-window mean sets the threshold to mean +
            // delta*exp(-delta/(mean/2.5)). Large jumps therefore add little; for example, mean 1
            // and delta 0.4 give about 1.147. Otherwise the threshold takes the peak value.
            val newThreshold = if (filterPeaks.isBufferFull() && peakValue > peaksMean) {
                val delta = (peakValue - peaksMean).coerceAtLeast(0f)
                val minThresholdExpected = peaksMean
                val tau2 = minThresholdExpected/2.5f
                (delta * exp(-delta / (tau2)) + minThresholdExpected)
            }
            else peakValue
            lastThreshold = newThreshold
            currentThreshold = newThreshold
        }

        override fun updatePeaksInterval(hrvInSamples: Float) {
            currentTau = updateTimeConstant(hrvInSamples)
        }
    }
