package med.inpulse.communication.core.util

/**
 * Convert the raw voltage coming from the PPG sensor to current (in amps)
 *
 * @param rawDigitalValue The digital value, read from the PPG sensor
 * @param rawAmbientDigitalValue Another digital value, also read from the PPG sensor
 * @param g1 Defines the resistance/capacitance of the incoming current filtering stage. Currently supported range is 1-7
 * @param g2 Defines the gain of the TA. Supported values 0-4
 */
fun convertPpgRawVoltageToCurrent(
    rawDigitalValue: Int,
    rawAmbientDigitalValue: Int,
    g1: Int,
    g2: Int
): Float {
    val realG1 = getRealG1(g1)
    val realG2 = getRealG2(g2)
    // An out-of-range g1 (outside 1-7) or g2 (outside 0-4) gives NaN instead of throwing.
    if (realG1.isNaN() || realG2.isNaN()) {
        return Float.NaN
    }
    // Ambient is subtracted first; for example a difference of 1000 with g1=1 and g2=0 gives
    // 1000*0.5722/(2*10000*1), about 0.0286.
    return ((rawDigitalValue - rawAmbientDigitalValue) * ppgConversionConstant / (2 * realG1 * realG2))
        .toFloat()
}

/**
 * Conversion constant applied to the digital PPG value
 */
private const val ppgConversionConstant = 0.5722048626922907

/**
 * Calculates the real G1 value using the control value
 */
private fun getRealG1(controlValue: Int): Float {
    return when (controlValue) {
        1 -> 10000f
        2 -> 25000f
        3 -> 50000f
        4 -> 100000f
        5 -> 250000f
        6 -> 500000f
        7 -> 1000000f
        else -> Float.NaN
    }
}

/**
 * Calculates the real G2 value using the control value
 */
private fun getRealG2(controlValue: Int): Float {
    return when (controlValue) {
        0 -> 1f
        1 -> 1.5f
        2 -> 2f
        3 -> 3f
        4 -> 4f
        else -> Float.NaN
    }
}
