/*
 * Finds ECG peaks one sample at a time. Each raw sample enters a three-value buffer. The squared
 * difference of that buffer's two differences, scaled by 1000 and low-pass filtered, becomes a
 * detection signal held in a six-value buffer. A turning point of that signal counts as a peak
 * when it lies between the adaptive threshold and the species maximum. Intervals between peaks
 * feed a moving average, which tunes both the threshold calculator and a refractory delay. A
 * species change only raises a flag, and the next addSample applies it.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow

import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter

import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter
import vet.inpulse.coremonitor.signal_processing.math_utils.iir

class OnlineEcgDetector(
    species: SpeciesForOnlineDetector,
    private val fs: Int,
) : IOnlineEcgDetector, Closeable {

    data class Config(
        val maxThreshold: Float,
        val minThreshold: Float,
        val maxIntervalBetweenPeaksInSamples: Int,
        val minIntervalBetweenPeaksInSamples: Int,
        val percentageOfPeaksIntervalForTimeDelay: Float = 0.3f,
    )

    private var species: SpeciesForOnlineDetector = species

    private var config: Config = toConfig(species)

    private val detectionSignalFilter: SimpleFilter = SimpleFilter(
        500,
        iir.Butter(2, 15.0f, 0.0f, fs, IIRType.LOW_PASS)
    )
    private val inputDataBuffer: Buffer = Buffer(
        size = 3,
    )
    private val detectionSignalBuffer: Buffer = Buffer(
        size = 6,
    )

    private var counterSamplesAfterDetection = 0
    private val hrvFilter = MovingAverageFilter(
        WINDOW_SIZE = 10,
    )

    private var thresholdCalculator: ThresholdCalculator = createThresholdCalculator(config)

    private var timeDelayAfterDetection: Int = calculateTimeDelayAfterDetection()

    private val configSpeciesRequired = AtomicBoolean(false)

    private fun calculateTimeDelayAfterDetection(): Int {
        // Takes the mean peak interval times the percentage, clamped to the same percentage of the
        // allowed interval range; e.g. fs 500, 30–300 bpm gives 100–1000 samples, so a mean of 400
        // yields 120 within 30–300.
        return (hrvFilter.getMean() * config.percentageOfPeaksIntervalForTimeDelay)
            .coerceIn(
                minimumValue = config.minIntervalBetweenPeaksInSamples.toFloat() * config.percentageOfPeaksIntervalForTimeDelay,
                maximumValue = config.maxIntervalBetweenPeaksInSamples.toFloat() * config.percentageOfPeaksIntervalForTimeDelay
            )
            .toInt()
    }

    private fun toConfig(species: SpeciesForOnlineDetector): Config {

        // Converts beats per minute to samples per beat, e.g. 500 Hz at 120 bpm gives 250; hence
        // the lowest bpm sets the longest interval.
        fun bpmToSamples(number: Number): Float = fs * 60.0f / number.toFloat()

        return Config(
            minThreshold = species.minDetectionThreshold,
            maxThreshold = species.maxDetectionThreshold,
            maxIntervalBetweenPeaksInSamples = bpmToSamples(species.minBpm).toInt(),
            minIntervalBetweenPeaksInSamples = bpmToSamples(species.maxBpm).toInt(),
        )
    }

    private fun createThresholdCalculator(config: Config): ThresholdCalculator =
        NonlinearDecayThresholdCalculator(
            minThreshold = config.minThreshold,
            minInterval = config.minIntervalBetweenPeaksInSamples,
            maxInterval = config.maxIntervalBetweenPeaksInSamples,
        )

    private fun calculateDetectionValue(): Float {
        val difference = inputDataBuffer.diff(0) - inputDataBuffer.diff(1)
        return detectionSignalFilter.filterData((difference.pow(2)).toFloat() * 1000f)
    }

    override fun addSample(
        sampleIn: Float,
    ): Boolean {
        // compareAndSet consumes the flag exactly once, so the reset and rebuild run on the thread
        // feeding samples rather than in changeSpecies.
        if (configSpeciesRequired.compareAndSet(true, false)) {
            configureNewSpecies()
        }
        var isPeakDetected = false
        inputDataBuffer.addLast(sampleIn)
        // The first two samples only fill the buffer, and no detection value exists yet.
        if (!inputDataBuffer.isFull) {
            return isPeakDetected
        }
        val detectionValue = calculateDetectionValue()
        detectionSignalBuffer.addLast(detectionValue)
        if (!detectionSignalBuffer.isFull) {
            return isPeakDetected
        }
        // During the refractory delay, the counter still advances so the next interval stays
        // correct.
        if (!shouldDetect()) {
            counterSamplesAfterDetection++
            return false
        }
        if (detectionValue > thresholdCalculator.currentThreshold &&
            detectionValue < config.maxThreshold
        ) {
            detectPeak {
                isPeakDetected = true
                thresholdCalculator.setNewThreshold(it)
                // Gaps at or beyond the longest allowed interval, such as after signal loss, are
                // kept out of the average.
                if (counterSamplesAfterDetection < config.maxIntervalBetweenPeaksInSamples)
                    hrvFilter.add(counterSamplesAfterDetection.toFloat())
                counterSamplesAfterDetection = 0
                // Tuning waits for more than three intervals so one odd gap cannot drive the
                // threshold.
                if (hrvFilter.values.size > 3) {
                    thresholdCalculator.updatePeaksInterval(hrvFilter.getMean())
                    timeDelayAfterDetection = calculateTimeDelayAfterDetection()
                }
            }
        } else {
            // Also decays when the value exceeds maxThreshold, so oversized artefacts never raise
            // the threshold.
            thresholdCalculator.decayThreshold()
        }
        counterSamplesAfterDetection++
        return isPeakDetected
    }

    private fun shouldDetect(): Boolean {
        // Before any interval is recorded there is no refractory delay.
        return hrvFilter.values.isEmpty() || counterSamplesAfterDetection > timeDelayAfterDetection
    }

    private fun detectPeak(onPeakFound: (peakValue: Float) -> Unit) {
        with(detectionSignalBuffer) {
            val current = diff(0)
            val prev = diff(1)
            // The two latest differences have opposite signs and the newer one is smaller, so the
            // signal turned; the reported value is the middle entry.
            if (current * prev < 0f && current - prev < 0f) {
                onPeakFound(get(1))
            }
        }
    }

    /**
     * Only stores the species and sets the flag; the detector keeps its old config until the next
     * sample.
     */
    fun changeSpecies(newSpecies: SpeciesForOnlineDetector) {
        this.species = newSpecies
        configSpeciesRequired.set(true)
    }

    private fun configureNewSpecies() {
        reset()
        config = toConfig(this.species)
        thresholdCalculator = createThresholdCalculator(config)
        timeDelayAfterDetection = calculateTimeDelayAfterDetection()
    }

    fun getCurrentThreshold(): Float = thresholdCalculator.currentThreshold

    fun getLastDetectionSignalValue(): Float = detectionSignalBuffer.get(0)

    fun release() {
        detectionSignalFilter.free()
    }

    override fun close() {
        release()
    }

    /**
     * Leaves config and the threshold calculator unchanged; configureNewSpecies replaces those
     * itself.
     */
    fun reset() {
        counterSamplesAfterDetection = 0
        inputDataBuffer.clear()
        detectionSignalBuffer.clear()
        detectionSignalFilter.reset()
        hrvFilter.values.clear()
    }
}
