/*
 * Builds a piecewise exponential template of an oscillometric envelope, sampled at
 * 1/samplingFrequency over 60/slope seconds and shifted so it starts at zero. timeArray is
 * refilled on every call and read right after, so calls on one instance must not overlap.
 */
package vet.inpulse.coremonitor.signal_processing.nibp.internal

import kotlin.math.exp

private const val theoreticalEnvelopeMaxTime = 30

internal class TheoreticalEnvelopeCalculator(samplingFrequency: Int) {
    private val step = 1f/samplingFrequency.toFloat()
    private val deltaP = theoreticalEnvelopeMaxTime
    private val timeArray = ArrayList<Float>((deltaP * 2 * samplingFrequency.toFloat() / 3f).toInt())


    fun generateTheoreticalEnvelope(
        slope: Float,
        a: Float = -0.3f,
        b: Float = -0.3f,
    ): FloatArray {
        // A slope of 6 gives t1 2.5, t2 7.5 and an end time of 10.
        val t1 = deltaP / (2 * slope)
        val t2 = deltaP * 3 / (2 * slope)
        // The value at time 0, subtracted from every sample so the first one is 0.
        val baseline = firstPart(a, t1, t2, 0f)
        repopulate(timeArray, deltaP * 2 / slope)
        return FloatArray(timeArray.size) { index ->
            val time = timeArray[index]
            firstPart(a, t1, t2, time).takeIf { time < t1 }
                ?: secondPart(a, b, t1, t2, time).takeIf { time < t2 }
                ?: thirdPart(a, b, t1, t2, time)
        }.mapIndexed { _, sample ->
            sample - baseline
        }.toFloatArray()
    }

    private fun firstPart(a: Float, t1: Float, t2: Float, t: Float): Float = exp((t1 - t) * a) - exp((t2 - t) * a)

    private fun secondPart(a: Float, b: Float, t1: Float, t2: Float, t: Float): Float =
        (1 - exp((t1 - t) * -b)) * (a / b) + 1 - exp((t2 - t) * a)

    private fun thirdPart(a: Float, b: Float, t1: Float, t2: Float, t: Float): Float =
        (1 - exp((t1 - t) * -b)) * (a / b) - (1 - exp((t2 - t) * -b)) * (a / b)

    private fun repopulate(
        list: MutableList<Float>,
        maxTime: Float
    ) {
        list.clear()
        var time = 0f
        // Float steps add up as they go, so fs 100 over an end time of 10 gives about 1000
        // samples.
        while (time < maxTime) {
            list.add(time)
            time += step
        }
    }
}
