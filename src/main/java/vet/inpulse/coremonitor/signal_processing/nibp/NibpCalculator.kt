/*
 * Estimates oscillometric blood pressure from one cuff recording. calculateOscillometryData cuts
 * the raw pressure at the deflation start. It splits that signal into a slow deflation curve and a
 * band-passed oscillation curve, then lets the subclass fill both envelopes. calculateResult finds
 * the mean-pressure sample from the score peaks of the rough envelope. It derives the systolic
 * sample from the mean sample, then the diastolic sample from both, trims the curves around them
 * and adds scores and pulse rate; any exception on that path becomes a Failed output.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpOscillometryData
import vet.inpulse.coremonitor.signal_processing.math_utils.filtFiltSignal
import vet.inpulse.coremonitor.signal_processing.math_utils.iir
import vet.inpulse.coremonitor.signal_processing.math_utils.lowPassSignal
import vet.inpulse.coremonitor.signal_processing.nibp.internal.KsCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.internal.NibpMeasurementScoreCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.internal.NibpTheoreticalScoreCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.internal.SimpleNibpPulseCalculator
import vet.inpulse.coremonitor.signal_processing.nibp.internal.TheoreticalScoreCalculatorResult
import vet.inpulse.coremonitor.utils.collections.fromIndex

abstract class NibpCalculator(val samplingFrequency: Int) {
    /**
     * Maps mean pressure to the fraction of the envelope amplitude at the mean sample that marks
     * systole; calculateSystolicIndex multiplies envelope[mean] by the value returned for the
     * measured mean pressure.
     */
    val ksCalculator = KsCalculator(
        60f to 0.6f,
        120f to 0.7f
    )

    /**
     * Pressure margins for the output window: the left edge is the last sample above systolic
     * pressure plus 50, the right edge the last sample above diastolic pressure minus 40.
     */
    val leftTrimThreshold = 50
    val rightTrimThreshold = 40

    /**
     * Default trim levels for the mean search: it starts at the first deflation sample below 200
     * and ends at the last sample above 50.
     */
    private val maximumMeanPressure = 200
    private val minimumMeanPressure = 50

    /**
     * Systole is searched only where deflation lies between mean + 8 and mean + 35; see
     * calculateSystolicIndex.
     */
    private val minimumDifferenceBetweenMeanAndSystolicPressures = 8
    private val maximumDifferenceBetweenMeanAndSystolicPressures = 35

    internal val theoreticalScoreCalculator = NibpTheoreticalScoreCalculator(samplingFrequency)
    internal val scoreCalculator = NibpMeasurementScoreCalculator(samplingFrequency)
    internal val pulseCalculator = SimpleNibpPulseCalculator(samplingFrequency)

    /**
     * A second-order low-pass at 0.5 Hz keeps the slow cuff deflation trend and drops the pulse
     * oscillations.
     */
    private fun calculateDeflationCurve(source: FloatArray, dest: FloatArray) {
        lowPassSignal(source, dest, samplingFrequency, 0.5f, 2)
    }

    private fun calculateMeanIndex(
        data: NibpOscillometryData,
        customLeftTrim: Int?,
        customRightTrim: Int?
    ): Int {
        // indexOfLast gives -1 when no sample exceeds 50. The left default is clamped to 0 because
        // indexOfFirst also gives -1 when no sample is under 200.
        val rightTrim = customRightTrim ?: data.deflation.indexOfLast { it > minimumMeanPressure }
        val leftTrim =
            customLeftTrim
                ?: data.deflation.indexOfFirst { it < maximumMeanPressure }.coerceAtLeast(0)

        // A Failed score is rethrown, and an empty peak list makes first() throw; calculateResult
        // turns both into a Failed output. The first peak's index is the coarse mean estimate.
        val meanPressureIndexScore = when (val score = theoreticalScoreCalculator.calculateScoreSignal(
            data.roughEnvelope,
            leftIndex = leftTrim,
            rightIndex = rightTrim,
            step = 300
        )) {
            is TheoreticalScoreCalculatorResult.Failed -> throw score.error
            is TheoreticalScoreCalculatorResult.Success -> {
                score.scorePeaks
            }
        }
            .first()
            .index

        // Refines the estimate to the envelope maximum within one second on either side, kept
        // inside the trims. Example at 100 Hz: a coarse index of 500 with trims 0 and 2000 gives
        // subList(400, 600), which covers samples 400 to 599, and a peak at local index 37 returns
        // 437. An empty window falls back to the coarse index.
        val meanPressureIndexSmall = (meanPressureIndexScore - samplingFrequency).coerceAtLeast(leftTrim)
        val meanPressureIndexBig = (meanPressureIndexScore + samplingFrequency).coerceAtMost(rightTrim - 1)

        return data
            .envelope
            .toList()
            .subList(meanPressureIndexSmall, meanPressureIndexBig)
            .withIndex()
            .maxByOrNull { it.value }
            ?.index
            ?.plus(meanPressureIndexSmall)
            ?: meanPressureIndexScore
    }

    /**
     * Left edge of the output window: the last sample before the given index whose deflation is
     * more than 50 above the pressure there, or 0 if there is none. calculateResult passes the
     * systolic index here.
     */
    private fun findLeftTrim(data: NibpOscillometryData, meanPressureIndex: Int): Int {
        val leftTrimSearchLevel = data.deflation[meanPressureIndex] + leftTrimThreshold
        
        return findIndex(data.deflation.toList().subList(0, meanPressureIndex), leftTrimSearchLevel)
    }

    /**
     * Right edge: the last sample above the diastolic pressure minus 40, with the level never
     * below 20. calculateResult uses it as the exclusive end for subList.
     */
    private fun findRightTrim(data: NibpOscillometryData, diastolicIndex: Int): Int {
        val rightTrimSearchLevel = (data.deflation[diastolicIndex] - rightTrimThreshold).coerceAtLeast(20f)
        return data.deflation.indexOfLast { it > rightTrimSearchLevel }
    }

    /**
     * Returns the last index whose value exceeds the threshold, or defaultValue when none does
     * (indexOfLast gives -1) or when the match lies before defaultValue.
     */
    private fun findIndex(list: List<Float>, threshold: Float, defaultValue: Int = 0): Int {
        return list.indexOfLast { it > threshold }.coerceAtLeast(defaultValue)
    }

    internal fun calculateDiastolicIndex(
        data: NibpOscillometryData,
        indexSystolicPressure: Int,
        indexMeanPressure: Int
    ): Int {
        // Solves mean = (systolic + 2 * diastolic) / 3 for diastolic pressure. Example: mean 90
        // and systolic 120 give (270 - 120) / 2 = 75.
        val diastolicPressureSearchLevel =
            (3 * data.deflation[indexMeanPressure] - data.deflation[indexSystolicPressure]) / 2
        // The search starts one second after the mean sample, clamped to the last sample. It
        // returns the first later sample whose deflation falls below the diastolic level.
        val diastolicIndex =
            (indexMeanPressure + samplingFrequency).coerceAtMost(data.deflation.lastIndex)

        return diastolicIndex + data.deflation.asList().fromIndex(diastolicIndex)
            .indexOfFirst { it < diastolicPressureSearchLevel }
    }

    /**
     * Fills envelope and roughEnvelope in place; it runs after deflation and oscillometry are set,
     * so implementations can read them.
     */
    abstract fun NibpOscillometryData.calculateEnvelopes()

    fun calculateOscillometryData(
        rawBloodPressure: List<Float>,
        startDeflationIndex: Int
    ): NibpOscillometryData {
        // All curves are indexed from the deflation start, while the raw list and its offset are
        // stored in the data unchanged.
        val bloodPressure = rawBloodPressure
            .fromIndex(startDeflationIndex)
            .toFloatArray()

        // The four arrays share one length, so an index found in one curve is valid in all of
        // them. envelope and roughEnvelope stay zero until calculateEnvelopes runs.
        val deflation = FloatArray(bloodPressure.size)
        val oscillometry = FloatArray(bloodPressure.size)
        val envelope = FloatArray(bloodPressure.size)
        val roughEnvelope = FloatArray(bloodPressure.size)

        calculateDeflationCurve(bloodPressure, deflation)
        calculateOscilometricCurve(bloodPressure, oscillometry)

        val data = NibpOscillometryData(
            rawBloodPressure = rawBloodPressure,
            startDeflationIndex = startDeflationIndex,
            deflation = deflation,
            oscillometry = oscillometry,
            envelope = envelope,
            roughEnvelope = roughEnvelope
        )
        data.calculateEnvelopes()
        return data
    }

    internal fun calculateOscilometricCurve(source: FloatArray, dest: FloatArray) {
        // Forward-backward filtering keeps the oscillation peaks time-aligned with the deflation
        // curve. The chain removes 60 Hz mains hum, then the trend below 1.5 Hz, then content
        // above 20 Hz.
        filtFiltSignal(source, dest, samplingFrequency) {
            add(
                SimpleFilter(
                    samplingFrequency,
                    iir.Notch(60, samplingFrequency, 10)
                ),
                IIRType.SIMPLE
            )
            add(
                SimpleFilter(
                    samplingFrequency,
                    iir.Butter(2, 1.5f, 0f, samplingFrequency, IIRType.HIGH_PASS)
                ),
                IIRType.SIMPLE
            )
            add(
                SimpleFilter(
                    samplingFrequency,
                    iir.Butter(
                        2,
                        20f,
                        0f,
                        samplingFrequency,
                        IIRType.LOW_PASS
                    )
                ),
                IIRType.SIMPLE
            )
        }
    }

    fun calculateResult(
        rawBloodPressure: List<Float>,
        startDeflationIndex: Int,
        timestamp: Long,
        customLeftTrim: Int? = null,
        customRightTrim: Int? = null
    ) =
        calculateResult(
            calculateOscillometryData(rawBloodPressure, startDeflationIndex),
            timestamp,
            customLeftTrim,
            customRightTrim
        )

    fun calculateResult(
        data: NibpOscillometryData,
        timestamp: Long,
        customLeftTrim: Int? = null,
        customRightTrim: Int? = null
    ): NibpCalculatorOutput {
        try {
            // Order matters: systole is searched before the mean sample, and diastole needs both
            // the mean and systolic samples.
            val (meanIdx, systolicIdx) = calculateMeanIndex(data, customLeftTrim, customRightTrim).let {
                it to calculateSystolicIndex(data, it)
            }
            val diastolicIdx = calculateDiastolicIndex(data, systolicIdx.index, meanIdx)

            // Custom trims override the computed ones here and in calculateMeanIndex.
            val leftTrim = customLeftTrim ?: findLeftTrim(data, systolicIdx.index)
            val rightTrim = customRightTrim ?: findRightTrim(data, diastolicIdx)

            // Scores take the out-of-bounds flag, which is set when systole came from the fallback
            // level.
            val scores = scoreCalculator.calculateScores(data, systolicIdx.outOfBounds)
            // Pulse rate is counted only on the trimmed oscillation segment.
            val pulsePerMinute = pulseCalculator.calculatePulsePeaks(
                oscillometryData = data.oscillometry,
                offset = leftTrim,
                length = rightTrim - leftTrim
            ).pulsePerMinute(samplingFrequency)

            // Indices are shifted by leftTrim so they point into the trimmed lists. For example, a
            // mean sample at 1200 with leftTrim 400 becomes 800. Measured and calculated indices
            // start out equal.
            return NibpCalculatorOutput.Success(
                timestamp,
                rawBloodPressure = data.rawBloodPressure,
                startDeflationIndex = data.startDeflationIndex,

                deflation = data.deflation.toList().subList(leftTrim, rightTrim),
                oscillometry = data.oscillometry.toList().subList(leftTrim, rightTrim),
                envelope = data.envelope.toList().subList(leftTrim, rightTrim),

                systolicIndex = systolicIdx.index - leftTrim,
                meanIndex = meanIdx - leftTrim,
                diastolicIndex = diastolicIdx - leftTrim,

                calculatedSystolicIndex = systolicIdx.index - leftTrim,
                calculatedMeanIndex = meanIdx - leftTrim,
                calculatedDiastolicIndex = diastolicIdx - leftTrim,
                leftTrimIndex = leftTrim,
                rightTrimIndex = rightTrim,

                pulsePerMinute = pulsePerMinute,
                scores = scores
            ).withNormalizedEnvelope()
        } catch (e: Exception) {
            // Index errors from subList, score failures and empty peak lists all end up here.
            return NibpCalculatorOutput.Failed(timestamp, e)
        }
    }

    /**
     * outOfBounds is true when no envelope sample fell below the systolic level and the fallback
     * index was used.
     */
    data class SystolicPressureResult(val index: Int, val outOfBounds: Boolean)

    internal fun calculateSystolicIndex(
        data: NibpOscillometryData,
        indexMeanPressure: Int
    ): SystolicPressureResult {
        val deflationUntilMeanPressure = data.deflation.toList().subList(0, indexMeanPressure)
        val meanPressure = data.deflation[indexMeanPressure]

        /**
         * Search window: from the last sample above mean + 35 (at least 1) to the last sample
         * above mean + 8. Example: a mean of 90 gives levels 125 and 98. If the window ends before
         * it starts, subList throws.
         */
        val minSystolicIndex = findIndex(deflationUntilMeanPressure, (meanPressure + maximumDifferenceBetweenMeanAndSystolicPressures), 1)
        val systolicLeftBoundIndex = findIndex(deflationUntilMeanPressure, (meanPressure + minimumDifferenceBetweenMeanAndSystolicPressures))

        // lazy evaluation in case if ks search fails
        val defaultSystolicIndex by lazy {
            // Fallback: the last sample above mean + 20, never before minSystolicIndex.
            findIndex(deflationUntilMeanPressure, (meanPressure + 20), minSystolicIndex)
        }

        /**
         * systolicValue is ks times the envelope at the mean sample. The last window sample below
         * that value, the one nearest the mean, is taken as systole.
         */
        val ks = ksCalculator.calculateKs(meanPressure)
        val systolicValue = data.envelope[indexMeanPressure] * ks
        val envelopePartBeforeMeanPressure = data.envelope.toList().subList(minSystolicIndex, systolicLeftBoundIndex)

        val systolicIndexSearchList = envelopePartBeforeMeanPressure
        return when (val index = systolicIndexSearchList.indexOfLast { it < systolicValue }) {
            -1 -> SystolicPressureResult(defaultSystolicIndex, true)
            else -> SystolicPressureResult(index + minSystolicIndex, false)
        }
    }

}
