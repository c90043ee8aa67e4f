/*
 * Holds one NIBP result as record data: the systolic, mean and diastolic values, index positions
 * bounded by left and right trims, a deletion flag and an optional pulse rate.
 */
package vet.inpulse.coremonitor.model

data class NibpResultElement(
    override val timestamp: Long,
    val diastolicValue: Int,
    val meanValue: Int,
    val systolicValue: Int,
    val leftTrimIndex: Int,
    val calculatedDiastolicIndex: Int,
    val calculatedMeanIndex: Int,
    val calculatedSystolicIndex: Int,
    val diastolicIndex: Int,
    val meanIndex: Int,
    val systolicIndex: Int,
    val rightTrimIndex: Int,
    val deleted: Boolean,
    val pulsePerMinute: Int?
) : RecordDataElement() {

    companion object {

        /**
         * Builds an element with every unspecified index set to -1 and deleted set to false. A
         * result created from values alone therefore reports isComplete as false until its
         * systolic, mean and diastolic indices are above 0.
         */
        fun create(
            timestamp: Long, diastolicValue: Int, meanValue: Int, systolicValue: Int,
            leftTrimIndex: Int = -1,
            calculatedDiastolicIndex: Int = -1, calculatedMeanIndex: Int = -1, calculatedSystolicIndex: Int = -1,
            diastolicIndex: Int = -1, meanIndex: Int = -1, systolicIndex: Int = -1,
            rightTrimIndex: Int = -1, deleted: Boolean = false, pulsePerMinute: Int? = null
        ) = NibpResultElement(
            timestamp, diastolicValue, meanValue, systolicValue, leftTrimIndex, calculatedDiastolicIndex,
            calculatedMeanIndex, calculatedSystolicIndex, diastolicIndex, meanIndex, systolicIndex, rightTrimIndex,
            deleted, pulsePerMinute
        )
    }

    /**
     * Returns `true` if [NibpResultElement.systolicIndex], [NibpResultElement.meanIndex] and
     * [NibpResultElement.diastolicIndex] are all greater than 0.
     */
    val isComplete: Boolean
        get() = systolicIndex > 0 && meanIndex > 0 && diastolicIndex > 0

    override fun type() = RecordDataType.NIBP_RESULT
}
