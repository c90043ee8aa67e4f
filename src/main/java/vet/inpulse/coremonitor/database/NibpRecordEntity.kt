/*
 * Holds one NIBP record row: a UUID id plus nullable text fields and a nullable Long
 * presentedResult.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

/**
 * The three pressure results are kept as nullable Strings, not numbers, so any of them may be
 * absent.
 */
data class NibpRecordEntity (
  val id: UUID,
  val refCode: String?,
  val drugsInCourse: String?,
  val comments: String?,
  val conclusion: String?,
  val systolicPressureResult: String?,
  val meanPressureResult: String?,
  val diastolicPressureResult: String?,
  val presentedResult: Long?
) {
  override fun toString(): String = """
  |NibpRecordEntity [
  |  id: $id
  |  refCode: $refCode
  |  drugsInCourse: $drugsInCourse
  |  comments: $comments
  |  conclusion: $conclusion
  |  systolicPressureResult: $systolicPressureResult
  |  meanPressureResult: $meanPressureResult
  |  diastolicPressureResult: $diastolicPressureResult
  |  presentedResult: $presentedResult
  |]
  """.trimMargin()

  /**
   * Only id needs an adapter, mapping UUID to String, because every other column is already a
   * String or a Long.
   */
  class Adapter(
    val idAdapter: ColumnAdapter<UUID, String>
  )
}
