/*
 * Builds a NibpResultEntity from fifteen positional values, passing each argument unchanged and in
 * order; its type matches the mapper lambda that NibpResultCursorMapper takes.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpResultEntity

internal object NibpResultFactory : Function15<UUID, Int, Int, Int, Long, Int, Int, Int, Int, Int,
    Int, Int, Int, Boolean, Int?, NibpResultEntity> {
  /**
   * Arguments bind by position, not name, so this order must match the constructor's order; only
   * pulsePerMinute may be null.
   */
  override fun invoke(
    recordId_: UUID,
    systolicValue: Int,
    meanValue: Int,
    diastolicValue: Int,
    timestamp: Long,
    systolicIndex: Int,
    meanIndex: Int,
    diastolicIndex: Int,
    leftTrimIndex: Int,
    rightTrimIndex: Int,
    calculatedSystolicIndex: Int,
    calculatedMeanIndex: Int,
    calculatedDiastolicIndex: Int,
    deleted: Boolean,
    pulsePerMinute: Int?
  ): NibpResultEntity = NibpResultEntity(
    recordId_,
    systolicValue,
    meanValue,
    diastolicValue,
    timestamp,
    systolicIndex,
    meanIndex,
    diastolicIndex,
    leftTrimIndex,
    rightTrimIndex,
    calculatedSystolicIndex,
    calculatedMeanIndex,
    calculatedDiastolicIndex,
    deleted,
    pulsePerMinute
  )
}
