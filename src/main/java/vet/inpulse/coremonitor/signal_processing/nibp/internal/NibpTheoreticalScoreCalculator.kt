/*
 * Slides a theoretical envelope template across a zero-padded slice of a measured envelope and
 * scores each step through scoreSignalBuilder. It returns the positive score peaks ranked highest
 * first, or a Failed result that carries any thrown exception.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import med.inpulse.signal.findPeaks

internal class NibpTheoreticalScoreCalculator(
    val samplingFrequency: Int,
    private val scoreSignalBuilder: (FloatArray, FloatArray, Int) -> DoubleArray = DEFAULT_CALCULATOR
) {
    /**
     * Built on first use, which happens only when the default template argument is needed.
     */
    private val theoreticalEnvelopeCalculator by lazy {
        TheoreticalEnvelopeCalculator(samplingFrequency)
    }

    fun calculateScoreSignal(
        envelope: FloatArray,
        theoreticalEnvelope: FloatArray = theoreticalEnvelopeCalculator.generateTheoreticalEnvelope(6f),
        leftIndex: Int = 0,
        rightIndex: Int = envelope.lastIndex,
        step: Int = 100
    ): TheoreticalScoreCalculatorResult = try {
        // Pad the selected envelope with zeros of half the theoretical envelope size on each side
        val extended = envelope.asList().subList(leftIndex, rightIndex)
            .let { data ->
                require(theoreticalEnvelope.size <=  data.size) { "Fail to calculate correlation between signals: Theoretical envelope is bigger than real one." }
                val filledData = FloatArray(data.size + theoreticalEnvelope.size)
                // The data starts at half the template size; a template of 5 and data of 10 give a
                // 15-sample array with the data at 2..11.
                repeat(data.size) { index -> filledData[index + theoreticalEnvelope.size / 2] = data[index] }
                filledData
            }
        //calculate score signal
        val scoreSignal = scoreSignalBuilder(extended, theoreticalEnvelope, step)
        //Find the highest peak with special case
        val resultPeaks = scoreSignal.findPeaks(includeBorders = true)
            .filter { it.value > .0 }
            .sortedByDescending { it.value }
            .let { peaks ->
                peaks.map { peak -> peak.copy(index = peak.index * step + leftIndex) }
            }
        // Peak indices count steps, so index * step + leftIndex maps them back to envelope
        // samples: index 3, step 100 and leftIndex 50 give 350.
        require(resultPeaks.isNotEmpty()) { "Failed to calculate score between theoretical and real signals: no peak found." }
        TheoreticalScoreCalculatorResult.Success(scoreSignal.asList(), resultPeaks)
    } catch (e: Exception) {
        // Failures of either require, and any other exception, end up here as Failed.
        TheoreticalScoreCalculatorResult.Failed(e)
    }
}
