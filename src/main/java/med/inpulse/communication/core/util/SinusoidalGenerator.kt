/*
 * Fills an interleaved buffer with a sine wave, copying each sample to every channel of its frame
 * and keeping phase between calls so successive buffers continue smoothly.
 */
package med.inpulse.communication.core.util

import kotlin.math.PI
import kotlin.math.sin

/**
 * Sinusoidal data source with adjustable frequency and amplitude
 */
class SinusoidalGenerator(
    val samplingRate: Double,
    initialFrequency: Double,
    initialAmplitude: Double,
) : DataGenerator {

    private companion object {
        const val PI_2 = 2.0 * PI
    }

    /**
     * Radians advanced per sample at 1 Hz, e.g. 2π/250 ≈ 0.0251 at 250 Hz sampling.
     */
    private val samplingRateStep = PI_2 / samplingRate

    var frequency = initialFrequency

    var amplitude = initialAmplitude

    private var currentPhase = 0.0

    override fun generateData(
        destination: FloatArray,
        channels: Int,
        samples: Int,
    ) {
        // Frequency is read once per call; changes apply from the next buffer.
        val phaseStep = this.frequency * this.samplingRateStep
        repeat(samples) { i ->
            val data = (sin(this.currentPhase) * this.amplitude).toFloat()
            val dstPos = i * channels
            repeat(channels) {
                destination[dstPos + it] = data
            }
            this.currentPhase += phaseStep

            if (this.currentPhase > PI_2) {
                this.currentPhase -= PI_2
            }
        }
    }

    override fun reset() {
        this.currentPhase = 0.0
    }
}
