/*
 * Holds one stored NIBP result: systolic, mean and diastolic values with their indexes and
 * calculated indexes, left and right trim indexes, a timestamp, a deleted flag and an optional
 * pulse rate. The nested Adapter converts the UUID record id to and from a String.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

data class NibpResultEntity(
    val recordId: UUID,
    val systolicValue: Int,
    val meanValue: Int,
    val diastolicValue: Int,
    val timestamp: Long,
    val systolicIndex: Int,
    val meanIndex: Int,
    val diastolicIndex: Int,
    val leftTrimIndex: Int,
    val rightTrimIndex: Int,
    val calculatedSystolicIndex: Int,
    val calculatedMeanIndex: Int,
    val calculatedDiastolicIndex: Int,
    val deleted: Boolean,
    val pulsePerMinute: Int?
) {
    /**
     * Prints one field per line inside a bracketed block. trimMargin drops everything up to each
     * leading '|', so the source indentation never reaches the output, and a null pulsePerMinute
     * prints as null.
     */
    override fun toString(): String {
        return """
      |NibpResultEntity [
      |  recordId: $recordId
      |  systolicValue: $systolicValue
      |  meanValue: $meanValue
      |  diastolicValue: $diastolicValue
      |  timestamp: $timestamp
      |  systolicIndex: $systolicIndex
      |  meanIndex: $meanIndex
      |  diastolicIndex: $diastolicIndex
      |  leftTrimIndex: $leftTrimIndex
      |  rightTrimIndex: $rightTrimIndex
      |  calculatedSystolicIndex: $calculatedSystolicIndex
      |  calculatedMeanIndex: $calculatedMeanIndex
      |  calculatedDiastolicIndex: $calculatedDiastolicIndex
      |  deleted: $deleted
      |  pulsePerMinute: $pulsePerMinute
      |]
      """.trimMargin()
    }

    class Adapter(
        public val recordIdAdapter: ColumnAdapter<UUID, String>
    )
}
