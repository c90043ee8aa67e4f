/*
 * Scores the quality of an oscillometric pressure measurement: calculateScores derives a linearity
 * score from the deflation samples and packs it with the caller's systolic flag into
 * NibpMeasurementScores.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import kotlin.math.exp

import vet.inpulse.coremonitor.model.NibpMeasurementScores
import vet.inpulse.coremonitor.model.NibpOscillometryData

internal class NibpMeasurementScoreCalculator(
    val samplingFrequency: Int
) {
    /**
     * Integer division makes this 4 and the next constant -300, so the trust index maps a
     * correlation of 0.75 to 1.0 onto 0 to 100.
     */
    private val trustIndexCalculationA = (100 / 25) * 1
    private val trustIndexCalculationB = -75 * (100 / 25)

    private fun calculateLinearityScore(data: NibpOscillometryData): Double {
        // An integer third of the deflation length, passed as both the offset and the length; 10
        // samples give 3.
        val offset = data.deflation.size/3
        return NibpLinearityCalculator.calculateLinearityError(
            data.deflation,
            offset,
            offset
        ).error.let(NibpLinearityCalculator::calculateLinearityScore)
    }

    private fun calculateTrustIndex(maxCorrelation: Float) = (maxCorrelation * 100)
            .times(trustIndexCalculationA)
            .plus(trustIndexCalculationB)
            .let { value -> if(value < 0) 0f else if (value > 100) 100f else value }
            .toInt()

    private fun pulseScore(rsd: Float): Double = exp(-rsd).toFloat().toDouble()

    fun calculateScores(
        data: NibpOscillometryData,
        systolicOutOfBounds: Boolean? = null
    ):NibpMeasurementScores {
        val linearityScore = calculateLinearityScore(data)
        return NibpMeasurementScores(
            linearityScore = linearityScore,
            systolicOutOfBounds = systolicOutOfBounds
        )
    }
}
