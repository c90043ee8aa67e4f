/*
 * Stores one PPG pulse as a record id paired with a Long timestamp, plus an adapter that keeps the
 * UUID as a String column.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

data class PpgPulseEntity(
    val recordId: UUID,
    val timestamp: Long
) {
    override fun toString(): String = """
  |PpgPulseEntity [
  |  recordId: $recordId
  |  timestamp: $timestamp
  |]
  """.trimMargin()

    class Adapter(
        val recordIdAdapter: ColumnAdapter<UUID, String>
    )
}
