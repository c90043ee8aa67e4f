/*
 * Measures how close a deflation trace is to a straight line. The best-fitting slope over the
 * trace, trimmed at both ends, feeds the error sum, which calculateLinearityScore maps from 1 down
 * to 0. calculateAlfaUsingSimpleDiff gives a separate estimate from the mean step over the middle
 * third.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import med.inpulse.signal.leastSquaresFit
import vet.inpulse.coremonitor.signal_processing.math_utils.indicesAsDouble

object NibpLinearityCalculator {

    fun calculateAlfaUsingSimpleDiff(deflation: FloatArray): Double {
        var mean = 0.0
        var sampleNo = 0
        for (i in (deflation.size / 3) until (deflation.size * 2 / 3)) {
            mean += deflation[i] - deflation[i - 1]
            sampleNo++
        }
        // An empty middle third leaves 0.0 / 0, which is NaN.
        mean /= sampleNo
        return mean
    }

    fun calculateBestFittingAlfa(deflation: FloatArray, offsetLeft: Int, offsetRight: Int): Double {
        return deflation.asList()
            .subList(offsetLeft, deflation.size - offsetRight).asSequence()
            .map { it.toDouble() - deflation[offsetLeft] }
            .let { deflationMinusFirstValue -> leastSquaresFit(deflation.indicesAsDouble(), deflationMinusFirstValue) }
    }

    data class LinearityError(val error: Double, val idealAlfa: Double)

    fun calculateLinearityError(deflation: FloatArray, offsetLeft: Int = 2000, offsetRight: Int = 3000): LinearityError = with(deflation) {
        val idealAlfa = calculateBestFittingAlfa(deflation, offsetLeft, offsetRight)
        asList().subList(offsetLeft, deflation.size - offsetRight).asSequence()
            .mapIndexed { index, value -> abs(value - deflation[offsetLeft] - (index * idealAlfa)) }
            .sum()
            .let { error: Double -> LinearityError(error, idealAlfa) }
    }
    fun calculateLinearityScore(linearityError: Double): Double = with(linearityError) {
        when {
            this < 7500 -> 1.0
            // Errors under 7500 score 1 and errors of 20000 or more score 0. In between, the score
            // falls along a quarter cosine: 13750 gives cos(π/4) ≈ 0.71.
            this < 20000 -> cos((this - 7500.0) / 12500 * PI / 2)
            else -> 0.0
        }
    }

}
