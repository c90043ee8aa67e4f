/*
 * Converts between a successful NIBP calculation and its stored result element. resultsOnly keeps
 * only timestamp, pressures, pulse rate and index markers; withData reattaches the sample arrays
 * from separately kept oscillometry data and trims them with the saved left and right indices.
 */
package vet.inpulse.coremonitor.models

import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpOscillometryData
import vet.inpulse.coremonitor.model.NibpResultElement

/**
 * Drops the raw and trimmed sample arrays and keeps only the indices and pressures, so the full
 * output can be rebuilt later with withData. The result starts not deleted.
 */
fun NibpCalculatorOutput.Success.resultsOnly(): NibpResultElement {
    val ibpResult = NibpResultElement(
        timestamp = measurementTime,
        diastolicValue = diastolicPressure,
        meanValue = meanPressure,
        systolicValue = systolicPressure,
        leftTrimIndex = leftTrimIndex,
        calculatedDiastolicIndex = calculatedDiastolicIndex,
        calculatedMeanIndex = calculatedMeanIndex,
        calculatedSystolicIndex = calculatedSystolicIndex,
        diastolicIndex = diastolicIndex,
        meanIndex = meanIndex,
        systolicIndex = systolicIndex,
        rightTrimIndex = rightTrimIndex,
        deleted = false,
        pulsePerMinute = this.pulsePerMinute
    )

    return ibpResult
}

/**
 * Rebuilds the full output from the stored indices and the oscillometry arrays. Raw pressure and
 * the deflation start index pass through untrimmed, while deflation, oscillometry and envelope are
 * cut to the half-open range [leftTrimIndex, rightTrimIndex).
 */
fun NibpResultElement.withData(oscillometryData: NibpOscillometryData): NibpCalculatorOutput.Success {
    return NibpCalculatorOutput.Success(
        measurementTime = timestamp,
        rawBloodPressure = oscillometryData.rawBloodPressure,
        startDeflationIndex = oscillometryData.startDeflationIndex,
        deflation = oscillometryData.deflation.asList().subList(leftTrimIndex, rightTrimIndex),
        oscillometry = oscillometryData.oscillometry.asList().subList(leftTrimIndex, rightTrimIndex),
        envelope = oscillometryData.envelope.asList().subList(leftTrimIndex, rightTrimIndex),
        calculatedSystolicIndex = this.calculatedSystolicIndex,
        calculatedMeanIndex = this.calculatedMeanIndex,
        calculatedDiastolicIndex = this.calculatedDiastolicIndex,
        systolicIndex = this.systolicIndex,
        meanIndex = this.meanIndex,
        diastolicIndex = this.diastolicIndex,
        leftTrimIndex = this.leftTrimIndex,
        rightTrimIndex = this.rightTrimIndex,
        pulsePerMinute = this.pulsePerMinute
    )
}
