@file:JvmName("NibpCalculatorKt")

package vet.inpulse.coremonitor.signal_processing.nibp

import kotlin.math.roundToInt
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.signal_processing.math_utils.mean
import vet.inpulse.coremonitor.signal_processing.math_utils.variation

fun List<NibpResultElement>.calcMeanPressures(): MeanPressures =
    MeanPressures(
        mean(map { it.systolicValue }).roundToInt(),
        variation(map { it.systolicValue }).roundToInt(),
        mean(map { it.meanValue }).roundToInt(),
        variation(map { it.meanValue }).roundToInt(),
        mean(map { it.diastolicValue }).roundToInt(),
        variation(map { it.diastolicValue }).roundToInt()
    )

fun NibpCalculatorOutput.Success.withNormalizedEnvelope(): NibpCalculatorOutput.Success {
    // The window spans 300 samples on each side of the mean index, clamped to the signal; the end
    // is exclusive.
    val frontMaxPoint = (meanIndex - 300).coerceAtLeast(0)
    val backMaxPoint = (meanIndex + 300).coerceAtMost(oscillometry.size)

    val maxOscillatoryOscillatory =
        oscillometry.subList(frontMaxPoint, backMaxPoint).maxOrNull()!!
    // The envelope is rescaled so its value at the mean index equals the largest oscillometry
    // sample near it; an envelope of 0 there gives infinite or NaN values.
    val meanScaleCoeff = maxOscillatoryOscillatory / envelope[meanIndex]

    return copy(envelope = envelope.map { it * meanScaleCoeff })
}
