/*
 * Models a measurement's output as one of three states sharing a measurement timestamp: still
 * calculating, failed with the thrown error, or succeeded with the pressure signals and chosen
 * indices. On success, the pressures are read from the deflation samples at the systolic, mean and
 * diastolic indices.
 */
package vet.inpulse.coremonitor.model

sealed class NibpCalculatorOutput {
    abstract val measurementTime: Long

    /**
     * The getters read only systolicIndex, meanIndex and diastolicIndex; the calculated* indices
     * are carried alongside but not used for the pressures.
     */
    data class Success(
        override val measurementTime: Long,
        val rawBloodPressure: List<Float>,
        val startDeflationIndex: Int,
        val deflation: List<Float>,
        val oscillometry: List<Float>,
        val envelope: List<Float>,
        val calculatedSystolicIndex: Int,
        val calculatedMeanIndex: Int,
        val calculatedDiastolicIndex: Int,
        val systolicIndex: Int,
        val meanIndex: Int,
        val diastolicIndex: Int,
        val leftTrimIndex: Int,
        val rightTrimIndex: Int,
        val pulsePerMinute: Int?,
        val scores: NibpMeasurementScores? = null
    ) : NibpCalculatorOutput() {

        /**
         * The index is clamped to the deflation bounds, and Float.toInt truncates toward zero. For
         * example, with 100 samples an index of 120 reads deflation[99]. An empty list gives
         * coerceIn(0, -1), which throws IllegalArgumentException.
         */
        val diastolicPressure: Int
            get() {
                val index = diastolicIndex.coerceIn(0, deflation.lastIndex)
                return deflation[index].toInt()
            }

        val meanPressure: Int
            get() {
                val index = meanIndex.coerceIn(0, deflation.lastIndex)
                return deflation[index].toInt()
            }

        val systolicPressure: Int
            get() {
                val index = systolicIndex.coerceIn(0, deflation.lastIndex)
                return deflation[index].toInt()
            }
    }

    data class Failed(
        override val measurementTime: Long,
        val error: Throwable
    ) : NibpCalculatorOutput()

    data class Calculating(
        override val measurementTime: Long
    ) : NibpCalculatorOutput()
}
