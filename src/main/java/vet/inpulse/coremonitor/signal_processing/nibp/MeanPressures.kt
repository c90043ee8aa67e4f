/*
 * Holds systolic, mean and diastolic values with their variations and formats each for display, as
 * "120 ± 5 mmHg", or "-" when the value is not positive.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

data class MeanPressures(
    val sysMean: Int,
    val sysVar: Int,
    val meanMean: Int,
    val meanVar: Int,
    val diaMean: Int,
    val diaVar: Int
) {
    private fun toString(mean: Int, variation: Int) : String{
        val builder = StringBuilder()
        if (mean > 0){
            builder.append("$mean")
            // A variation of zero or less is left out.
            if (variation > 0) builder.append(" ± $variation")
            builder.append(" mmHg")
        }
        else builder.append("-")
        return builder.toString()
    }

    fun printSys() = toString(sysMean, sysVar)

    fun printMean() = toString(meanMean, meanVar)

    fun printDia() = toString(diaMean, diaVar)
}
