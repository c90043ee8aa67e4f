/*
 * Estimates SpO2 and perfusion index from filtered red and infrared PPG samples, fed one sample
 * per call to addSampleToDetectPeak. Each call appends the red, IR and IR-baseline values to three
 * index-aligned rolling buffers. It also low-passes the IR baseline and stores the change since
 * the previous output in a slope buffer. Once that slope buffer holds more than 52 entries, isPeak
 * checks for a slope turning negative and applies an adaptive threshold. On a peak, the
 * IR-baseline maximum and preceding minimum are located, and the red and IR values at those
 * indices give the ratio mapped through Kb - Ka * ratio. All state carries across calls, so
 * samples must arrive in time order.
 */
package vet.inpulse.coremonitor.signal_processing

import java.util.LinkedList

import med.inpulse.signal_processing.filters.CombinedFilter
import med.inpulse.signal_processing.filters.IIR
import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter

import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter

class Spo2Calculator(samplingFrequency: Int) {
    /**
     * perfusionIndex is the IR swing at the detected peak, as a percentage of the IR maximum.
     */
    data class Spo2values(val spo2: Float, val perfusionIndex: Float)
    private val filterInflectionSignal = CombinedFilter(samplingFrequency).apply {
        add(
            SimpleFilter(samplingFrequency, IIR().Butter(4, 3F, 0F, samplingFrequency, IIRType.LOW_PASS)),
            IIRType.SIMPLE)
    }
    /**
     * Slopes of the low-passed IR baseline; only its last SIZE_BUFFER_INFLECTION_SIGNAL entries
     * decide the peak shape.
     */
    private val bufferInflectionSignalDiffs = LinkedList<Float>()
    private val SIZE_BUFFER_INFLECTION_SIGNAL = 4
    private var lastInflectionSignal: Float? = null

    private val bufferRed = LinkedList<Float>()
    private val bufferInfraRed = LinkedList<Float>()
    private val bufferInfraRedBaseline = LinkedList<Float>()
    /**
     * The three sample buffers are trimmed after each call once they exceed this, so they hold at
     * most 301 entries while a peak is searched.
     */
    private val BUFFER_PEAK_DETECTION_SIZE = 300

    /**
     * Sample offsets back from the newest sample that place the maximum search window, the valley
     * window before it, and the final index shift.
     */
    private val inflectionFilterDelay = 52
    private val inflectionFilterDelayWindow = 18
    private val valleySearchWindow = 104
    private val baselineFilterDelay = 94

    private val SIZE_BUFFER_DIFFS = 52

    /**
     * Running mean of recent accepted slope products; thresholdP is set to 10% of it.
     */
    private val bufferLastMaxPs = MovingAverageFilter(5)

    private var thresholdP = 0.002f

    private val movingAverageRedAmplitudes = MovingAverageFilter(3)

    /**
     * Caller guarantees bufferDeltas holds more than 52 entries, so the last-four tail always
     * exists.
     */
    private fun isPeak(bufferDeltas: LinkedList<Float>): Boolean {
        val searchBufferTail = bufferDeltas.subList(
            bufferDeltas.size - SIZE_BUFFER_INFLECTION_SIGNAL,
            bufferDeltas.size)
        // Shape test: the oldest of the last four slopes is positive and the next three are all
        // negative, e.g. [0.3, -0.1, -0.2, -0.05].
        val isPeak = searchBufferTail.first() > 0 && (1..< searchBufferTail.size)
            .none { searchBufferTail[it] >= 0 }
        if (isPeak) {
            // Score every run of three consecutive slopes by their product scaled by 1e9, then
            // keep the largest, capped at 500. For example, slopes 0.001, 0.002, 0.003 give 1e9 *
            // 6e-9 = 6.
            val maxP2P = (3..bufferDeltas.size).map {
                bufferDeltas
                    .subList(it - 3, it)
                    .asIterable()
                    .reversed()
                    .take(3)
                    .fold(1e9f) { acc, f ->
                        acc * f
                    }
            }.maxOrNull()!!.coerceAtMost(500.0f)

            // Too-small scores are rejected before they enter the running mean, so they do not
            // pull the threshold down.
            if (maxP2P < 5 * 1e-5 ) {
                return false
            }
            else {
                // The current score is added to the mean before comparison, so it must beat 10% of
                // a mean that already includes it.
                thresholdP = 0.1f * bufferLastMaxPs.addAndGetMean(maxP2P)
                if (thresholdP < 5 * 1e-5) {
                    thresholdP = 5 * 1e-5f
                }
                if (maxP2P <= thresholdP) {
                    return false
                }
            }
        }
        return isPeak
    }

    /* Computes the slope of the PPG signal at the inflection point
    to determine if a peak exists. If a peak is detected, locates the peak and valley
    of the buffered IR baseline signal and takes the RED & IR values at those positions.

    SpO2 = Kb - Ka * ( (ΔRed / Red_dc) / (ΔIR / IR_dc) )

      */
    fun addSampleToDetectPeak(redFiltered: Float, infraRedFiltered: Float, infraRedFilteredBaseline: Float): Spo2values? {
        // All three buffers are appended together so one index refers to the same instant in each.
        bufferRed.add(redFiltered)
        bufferInfraRed.add(infraRedFiltered)
        bufferInfraRedBaseline.add(infraRedFilteredBaseline)

        /* Run the IR baseline signal through a low-pass filter and take the
        difference between the previous and current output. This diff is the
        slope of the inflection signal */
        val filteredInflectionSignal = filterInflectionSignal.filterData(infraRedFilteredBaseline)
        var spo2values: Spo2values? = null
        // On the very first call there is no previous output, so no slope is recorded.
        lastInflectionSignal?.let {
            val delta = filteredInflectionSignal - it
            bufferInflectionSignalDiffs.add(delta)
            // Once past 52 entries, one slope is removed per call, keeping the window at 53 slopes
            // (51 triples scored).
            if (bufferInflectionSignalDiffs.size > SIZE_BUFFER_DIFFS) {
                if (isPeak(bufferInflectionSignalDiffs)) {
                    var indexMaxInfraRedBaseline: Int
                    var indexMinInfraRedBaseline: Int
                    // Windowed search once lastIndex exceeds 174. For example, lastIndex 300
                    // searches the maximum in 230..265, then the minimum in the 104 samples just
                    // before that maximum.
                    if (bufferInfraRedBaseline.lastIndex > inflectionFilterDelay + inflectionFilterDelayWindow + valleySearchWindow) {
                        val maxStart = bufferInfraRedBaseline.lastIndex - inflectionFilterDelay - inflectionFilterDelayWindow
                        val maxEnd = bufferInfraRedBaseline.lastIndex - inflectionFilterDelay + inflectionFilterDelayWindow
                        val maxList = bufferInfraRedBaseline.subList(maxStart, maxEnd)
                        indexMaxInfraRedBaseline = maxList.indexOf(maxList.maxOrNull()) + maxStart
                        val minStart = indexMaxInfraRedBaseline - valleySearchWindow
                        val minEnd = indexMaxInfraRedBaseline
                        val minList = bufferInfraRedBaseline.subList(minStart, minEnd)
                        indexMinInfraRedBaseline = minList.indexOf(minList.minOrNull()) + minStart
                    } else {
                        // Short buffer: whole-buffer extrema instead, with indexOf taking the
                        // first occurrence of ties.
                        indexMaxInfraRedBaseline = bufferInfraRedBaseline.indexOf(bufferInfraRedBaseline.maxOrNull())
                        indexMinInfraRedBaseline = bufferInfraRedBaseline.indexOf(bufferInfraRedBaseline.minOrNull())
                    }
                    // Both indices shift back together only when both stay non-negative. For
                    // example, max 240 and min 150 become 146 and 56.
                    if (indexMaxInfraRedBaseline > baselineFilterDelay && indexMinInfraRedBaseline > baselineFilterDelay) {
                        indexMaxInfraRedBaseline -= baselineFilterDelay
                        indexMinInfraRedBaseline -= baselineFilterDelay
                    }
                    val maxRed = bufferRed[indexMaxInfraRedBaseline]
                    val maxInfraRed = bufferInfraRed[indexMaxInfraRedBaseline]
                    val minRed = bufferRed[indexMinInfraRedBaseline]
                    val minInfraRed = bufferInfraRed[indexMinInfraRedBaseline]

                    // Each channel's swing is divided by its midpoint. Red 1.0→1.1 and IR 2.0→2.2
                    // give 0.0952 / 0.0952 = 1, so spo2 = 112 - 25 = 87.
                    val ratio = ((maxRed - minRed) / (minRed + (maxRed - minRed) / 2)) / ((maxInfraRed - minInfraRed) / (minInfraRed+(maxInfraRed - minInfraRed) / 2))
                    val spo2 = Kb - Ka * ratio


                    val amplitude = (maxInfraRed - minInfraRed) / maxInfraRed * 100

                    spo2values = Spo2values(spo2, amplitude)
                }
                bufferInflectionSignalDiffs.removeFirst()
            }
        }
        if (bufferRed.size > BUFFER_PEAK_DETECTION_SIZE) {
            bufferRed.removeFirst()
            bufferInfraRed.removeFirst()
            bufferInfraRedBaseline.removeFirst()
        }
        // Saved so the next call can form its slope.
        lastInflectionSignal = filteredInflectionSignal
        return spo2values
    }
    /**
     * Kb and Ka are read at each peak, so changes take effect at the next detection.
     */
    var Kb = 112
    var Ka = 25

}
