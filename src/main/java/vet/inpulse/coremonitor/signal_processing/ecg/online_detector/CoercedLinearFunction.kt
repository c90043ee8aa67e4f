/*
 * Line through (xMin, yMax) and (xMax, yMin), output clamped to [yMin, yMax]. For example, (0, 3,
 * 0, 0.95) at x = 1.5 gives 0.475.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

/*
    Calculate threshold increment using function y=ax+b

 */
internal class CoercedLinearFunction(xMin: Float, xMax: Float, yMin: Float, yMax: Float) {

    private val yMin = yMin
    private val yMax = yMax

    private val a: Float
    private val b: Float

    init {
        a = (yMin - yMax) / (xMax - xMin)
        b = yMax - a * xMin
    }

    fun calculate(x: Float): Float {
        return (a * x + b).coerceIn(yMin, yMax)
    }
}
