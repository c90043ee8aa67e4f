/*
 * The default score builder fits the template against each step-spaced window of the padded
 * envelope and keeps the regression's r.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import vet.inpulse.coremonitor.signal_processing.math_utils.SimpleRegression

/**
 * A padded size of 1500, a template of 1000 and a step of 100 give 5 scores at offsets 0..400.
 */
internal val DEFAULT_CALCULATOR: (FloatArray, FloatArray, Int) -> DoubleArray = { envelopeFilled, theoreticalEnvelope, step -> DoubleArray(((envelopeFilled.size - theoreticalEnvelope.size) / step)) { i -> calculateCurrentScore(theoreticalEnvelope, envelopeFilled, i * step) } }

private fun calculateCurrentScore(theoreticalEnvelope: FloatArray, envelope: FloatArray, index: Int): Double = SimpleRegression().let { regression ->
    for (i in theoreticalEnvelope.indices) {
        regression.addData(envelope[index + i].toDouble(), theoreticalEnvelope[i].toDouble())
    }
    regression.r
}
