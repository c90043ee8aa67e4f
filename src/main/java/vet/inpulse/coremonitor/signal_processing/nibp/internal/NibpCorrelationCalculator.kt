/*
 * Finds where a theoretical envelope best matches a measured one by sliding it across a
 * zero-padded region in fixed steps and correlating at each step. The template comes from
 * TheoreticalEnvelopeCalculator unless one is passed in, and errors during the search come back as
 * Failed. adjustCorrelationScore turns the top correlation into a score through a sigmoid,
 * lowering it according to how far away a second peak lies.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import java.lang.System.arraycopy
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow
import med.inpulse.signal.findPeaks
import vet.inpulse.coremonitor.signal_processing.math_utils.correlation

class NibpCorrelationCalculator(val samplingFrequency: Int) {

    private val envelopeCalculator = TheoreticalEnvelopeCalculator(samplingFrequency)

    private fun finalAdjustment(partialAdjusted: Double): Double {
        // The sigmoid is centred at 0.3 with slope 12, so 0.3 maps to 0.5 and 0.5 maps to about
        // 0.92.
        return (sigmoid(partialAdjusted, 0.3, 12.0)).coerceAtLeast(0.0)
    }

    fun sigmoid(x: Double, translation: Double = 1.0, slope: Double = 1.0): Double = 1 / (1 + exp(-slope * (x - translation)))

    internal fun adjustCorrelationScore(maxCorrelation: Double, maxIndex: Int, secondHighest: Double, secondIndex: Int, correlationStep: Int): Double {
        val diff = abs(maxIndex - secondIndex) * correlationStep
        // diff is in samples (step counts times correlationStep). The penalty weight 1 - adapted
        // is 0 at diff 0, full at 1800 and 0 again from 8000; for example, 4900 gives adapted 0.5,
        // which subtracts 0.05 times secondHighest.
        val adapted = when {
            diff < 1800 -> diff.minus(1800).toDouble().pow(2) / 1800.0.pow(2)
            diff < 8000 -> diff.minus(1800).toDouble() / 6200
            else -> 1.0
        }
        return finalAdjustment(maxCorrelation - (1.0 - adapted) * 0.1 * secondHighest)
    }

    fun calculateCorrelationWithTheoreticalEnvelope(
        envelope: FloatArray,
        slope: Float,
        leftIndex: Int,
        rightIndex: Int,
        correlationStep: Int = 100,
        theoreticalEnvelope: FloatArray = envelopeCalculator.generateTheoreticalEnvelope(slope)
    ): CorrelationResult {
        // The default template is built on entry, before this try, so only failures from here on
        // become Failed.
        return try {
            val correctedLeft = leftIndex.coerceIn(0, envelope.size)
            val correctedRight = rightIndex.coerceIn(correctedLeft, envelope.size)
            val regionEnvelope = envelope.asList().subList(correctedLeft, correctedRight)

            val theoreticalSize = theoreticalEnvelope.size
            if (theoreticalSize > regionEnvelope.size) {
                throw IllegalArgumentException("Fail to calculate correlation between signals: Theoretical envelope is bigger than real one.")
            }
            val envelopeArray = FloatArray(regionEnvelope.size + theoreticalSize)
            var currentIndex = 0

            for (i in regionEnvelope.indices) {
                // The region starts at theoreticalSize / 2, leaving zeros on both sides so the
                // template can slide past each end.
                envelopeArray[theoreticalSize / 2 + i] = regionEnvelope[i]
            }

            val teArray = FloatArray(envelopeArray.size)
            val correlations = DoubleArray(regionEnvelope.size / correlationStep)
            val num = regionEnvelope.size / correlationStep
            for (v in 0 until num) {
                teArray.fill(0f)
                arraycopy(theoreticalEnvelope, 0, teArray, currentIndex, theoreticalSize)
                currentIndex += correlationStep
                // Lag v puts the template start at v * correlationStep in the padded array, which
                // centres it on region sample v * correlationStep. With step 100, a best index of
                // 12 means envelope index correctedLeft + 1200.
                correlations[v] = correlation(envelopeArray, 0, teArray, 0, envelopeArray.size)
            }
            val peaks = correlations.findPeaks(includeBorders = true).filter { it.value > 0.0 }.sortedByDescending { it.value }
            if (peaks.isEmpty()) {
                throw IllegalArgumentException("Failed to calculate correlation between theoretical signal and real one - no correlation peak found.")
            }
            CorrelationResult.Success(correlations.asList(), peaks.first().index)
        } catch (ex: Exception) {
            CorrelationResult.Failed(ex)
        }
    }

}
