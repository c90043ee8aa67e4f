package vet.inpulse.coremonitor.signal_processing.nibp.internal

class KsCalculator(lowLimit: Pair<Float, Float>, highLimit: Pair<Float, Float>) {

    // Ks is linear in pMean through both limit points, clamped to the range of their Ks values
    private val ksCoefficient1: Float
    private val ksCoefficient2: Float

    private val minKs: Float
    private val maxKs: Float

    init {
        // Equal pMean values in both limits divide by zero and give an infinite or NaN slope.
        ksCoefficient1 = (highLimit.second - lowLimit.second) / (highLimit.first - lowLimit.first)
        ksCoefficient2 = highLimit.second - highLimit.first * ksCoefficient1
        minKs = minOf(lowLimit.second, highLimit.second)
        maxKs = maxOf(lowLimit.second, highLimit.second)
    }

    fun calculateKs(pMean: Float): Float {
        return ((pMean * ksCoefficient1) + ksCoefficient2).coerceIn(minKs, maxKs)
    }


}
