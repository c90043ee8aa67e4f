// Stand-in for the animal under the cuff of the blood-pressure device, which can't be had on these
// machines: the pulse oscillations the simulated BP Scan (VirtualBpScanOperator) adds to its cuff pressure.
package med.inpulse.communication.stubs

import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin
import med.inpulse.communication.core.util.DataGenerator

/**
 * Oscillations at [pulseRateHz] whose amplitude follows the cuff pressure like an animal's: largest,
 * [peakAmplitude] mmHg, with the cuff at [meanPressure], falling off as a Gaussian of [width] mmHg
 * either side. The device reads systolic where the oscillation energy falls to Ks of its peak (2/3
 * at a mean of 100: 0.82 of the amplitude) and diastolic from mean = diastolic + (systolic -
 * diastolic) / 3, so with the defaults the animal is 119/100/90.
 *
 * The operator gives a generator no pressure, so the cuff pressure is worked out from the samples
 * drawn since [reset] (the start of a procedure) with the operator's own cuff model: inflation by
 * 0.05 mmHg a sample up to [maxPressure], 101 samples at the peak, then deflation by [slope]/600 mmHg
 * a sample. The defaults are the request the app sends for dogs and cats (250 mmHg, 8 mmHg/s).
 */
class AnimalCuffOscillations(
    private val meanPressure: Float = 100f,
    private val width: Float = 30f,
    private val peakAmplitude: Float = 2f,
    private val pulseRateHz: Double = 2.0,
    private val maxPressure: Float = 250f,
    private val slope: Float = 8f,
    private val samplingRate: Double = 600.0,
) : DataGenerator {
    private var sample = 0L

    private fun cuffPressure(n: Long): Float {
        val inflation = (maxPressure / INFLATE_STEP).toLong() + 1
        return when {
            n < inflation -> n * INFLATE_STEP
            n < inflation + PEAK_SAMPLES -> maxPressure
            else -> maxPressure - (n - inflation - PEAK_SAMPLES) * slope / samplingRate.toFloat()
        }
    }

    override fun generateData(destination: FloatArray, channels: Int, samples: Int) {
        for (i in 0 until samples) {
            val deviation = (cuffPressure(sample) - meanPressure) / width
            val amplitude = peakAmplitude * exp(-deviation * deviation / 2)
            // a beat: the pulse frequency and its second harmonic
            val phase = 2 * PI * pulseRateHz * sample / samplingRate
            val value = amplitude * (sin(phase) + 0.5 * sin(2 * phase)).toFloat()
            for (c in 0 until channels) destination[i * channels + c] = value
            sample++
        }
    }

    override fun reset() {
        sample = 0
    }

    private companion object {
        const val INFLATE_STEP = 0.05f
        const val PEAK_SAMPLES = 101
    }
}
