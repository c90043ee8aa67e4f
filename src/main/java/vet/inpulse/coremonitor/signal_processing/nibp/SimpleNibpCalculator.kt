/*
 * Builds the envelope by squaring each oscillometry sample, scaling it by 1000, then low-pass
 * filtering it twice.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

import vet.inpulse.coremonitor.model.NibpOscillometryData
import vet.inpulse.coremonitor.signal_processing.math_utils.lowPassSignal

/**
 * @constructor Create new instance of [SimpleNibpCalculator].
 */
class SimpleNibpCalculator(samplingFrequency: Int) : NibpCalculator(samplingFrequency) {
    override fun NibpOscillometryData.calculateEnvelopes() {
        oscillometry.forEachIndexed { i, value -> envelope[i] = 1e3f * value * value }
        // The first pass fills roughEnvelope and the second filters that back into envelope, so
        // both arrays hold filtered data.
        lowPassSignal(envelope, roughEnvelope, samplingFrequency, 0.4f, 1)
        lowPassSignal(roughEnvelope, envelope, samplingFrequency, 0.15f, 1)
    }
}
