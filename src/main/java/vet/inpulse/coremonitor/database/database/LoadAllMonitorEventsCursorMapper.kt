/*
 * Maps one SqlCursor row into a caller-chosen T and passes five values to mapper in column order.
 * The id, event type and record id are decoded through the monitor event adapters on
 * queries.database.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.MonitorEventType

internal class LoadAllMonitorEventsCursorMapper<T : Any>(
  private val mapper: (
    id: UUID,
    message: String?,
    timestamp: Long,
    type: MonitorEventType?,
    recordId: UUID
  ) -> T,
  private val queries: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns 1 and 3 may be null, but a null in column 0, 2 or 4 throws.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    queries.database.monitorEventEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
    cursor.getString(1),
    cursor.getLong(2)!!,
    (cursor.getLong(3))?.let { queries.database.monitorEventEntityAdapter.eventTypeAdapter.decode(it) },
    queries.database.monitorEventEntityAdapter.recordIdAdapter.decode(cursor.getString(4)!!)
  )
}
