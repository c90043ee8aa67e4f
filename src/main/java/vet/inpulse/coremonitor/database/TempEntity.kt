/*
 * Holds one timestamped pair of float values for a record; its Adapter supplies the column adapter
 * that stores recordId as a String.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID

data class TempEntity(
    val recordId: UUID,
    val timestamp: Long,
    val value1: Float,
    val value2: Float,
) {
  override fun toString(): String = """
  |TempEntity [
  |  recordId: $recordId
  |  timestamp: $timestamp
  |  value1: $value1
  |  value2: $value2
  |]
  """.trimMargin()

  class Adapter(
    public val recordIdAdapter: ColumnAdapter<UUID, String>,
  )
}
