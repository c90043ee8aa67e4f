/*
 * Summarizes repeated NIBP readings and rescales a successful result's envelope to the oscillation
 * amplitude.
 */
@file:JvmName("NibpCalculatorKt")

package vet.inpulse.coremonitor.signal_processing.nibp

import kotlin.math.roundToInt
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.signal_processing.math_utils.mean
import vet.inpulse.coremonitor.signal_processing.math_utils.variation

/**
 * For each pressure, gives the rounded mean and variation across the readings, in the order
 * systolic, mean, diastolic.
 */
fun List<NibpResultElement>.calcMeanPressures(): MeanPressures =
    MeanPressures(
        map { it.systolicValue.toFloat() }.mean().roundToInt(),
        map { it.systolicValue.toFloat() }.variation().roundToInt(),
        map { it.meanValue.toFloat() }.mean().roundToInt(),
        map { it.meanValue.toFloat() }.variation().roundToInt(),
        map { it.diastolicValue.toFloat() }.mean().roundToInt(),
        map { it.diastolicValue.toFloat() }.variation().roundToInt()
    )

fun NibpCalculatorOutput.Success.withNormalizedEnvelope(): NibpCalculatorOutput.Success {
    // Scales the envelope so its value at meanIndex equals the largest oscillation within 300
    // samples on either side, clamped to the list bounds. maxOrNull()!! throws if that window is
    // empty.
    val frontMaxPoint = (meanIndex - 300).coerceAtLeast(0)
    val backMaxPoint = (meanIndex + 300).coerceAtMost(oscillometry.size)

    val maxOscillatoryOscillatory =
        oscillometry.subList(frontMaxPoint, backMaxPoint).maxOrNull()!!
    val meanScaleCoeff = maxOscillatoryOscillatory / envelope[meanIndex]

    return copy(envelope = envelope.map { it * meanScaleCoeff })
}
