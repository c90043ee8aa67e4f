/*
 * Holds a row of a recordId and a timestamp.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

data class HrvEntity (
  val recordId: UUID,
  val timestamp: Long
) {
  override fun toString(): String = """
  |HrvEntity [
  |  recordId: $recordId
  |  timestamp: $timestamp
  |]
  """.trimMargin()

  /**
   * Carries the ColumnAdapter that converts recordId between UUID and its stored String form.
   */
  class Adapter(
    val recordIdAdapter: ColumnAdapter<UUID, String>
  )
}
