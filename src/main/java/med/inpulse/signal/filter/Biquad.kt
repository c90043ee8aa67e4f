package med.inpulse.signal.filter

/*
y[n] = b0 * x[n] + b1 * x[n-1] + b2 * x[n-2] - a1 * y[n-1] - a2 * y[n-2]

w0 = x[n] - a1 w1 - a2 w2
y[n] = b0 w0 + b1 w1 + b2 w2
*/
data class Biquad(
    val a1: Double,
    val a2: Double,
    val b0: Double,
    val b1: Double,
    val b2: Double
) {
    private var w1 = 0.0
    private var w2 = 0.0

    fun filter(x: Double): Double {
        // Direct form II: w holds the two past internal states, so one sample costs five
        // multiplies and keeps only two doubles.
        val w0 = x - a1 * w1 - a2 * w2
        val y = b0 * w0 + b1 * w1 + b2 * w2
        // Shift w1 into w2 before overwriting w1, or both delays end up equal to w0.
        w2 = w1
        w1 = w0
        return y
    }

    fun reset() {
        w1 = 0.0
        w2 = 0.0
    }
}
