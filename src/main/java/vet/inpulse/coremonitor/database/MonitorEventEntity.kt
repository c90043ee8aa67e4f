/*
 * Holds one monitor event row: its own id, the owning recordId, a timestamp, an optional
 * description and an optional MonitorEventType.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import java.util.UUID
import vet.inpulse.coremonitor.model.MonitorEventType

data class MonitorEventEntity (
  val id: UUID,
  val eventDescription: String?,
  val timestamp: Long,
  val eventType: MonitorEventType?,
  val recordId: UUID
) {
  override fun toString(): String = """
  |MonitorEventEntity [
  |  id: $id
  |  eventDescription: $eventDescription
  |  timestamp: $timestamp
  |  eventType: $eventType
  |  recordId: $recordId
  |]
  """.trimMargin()

  /**
   * Groups three ColumnAdapters: two map the UUID columns to String, and one maps MonitorEventType
   * to a Long.
   */
  class Adapter(
    val idAdapter: ColumnAdapter<UUID, String>,
    val eventTypeAdapter: ColumnAdapter<MonitorEventType, Long>,
    val recordIdAdapter: ColumnAdapter<UUID, String>
  )
}
