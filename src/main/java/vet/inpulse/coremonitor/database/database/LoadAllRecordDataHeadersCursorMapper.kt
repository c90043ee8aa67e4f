/*
 * Maps one SqlCursor row into a caller-chosen T. The record id is decoded from text and the data
 * type from a Long through the header adapters on queries.database, and the timestamp is passed
 * raw.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordDataType

internal class LoadAllRecordDataHeadersCursorMapper<T : Any>(
  private val mapper: (
    recordId: UUID,
    recordDataType: RecordDataType,
    timestamp: Long
  ) -> T,
  private val queries: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  override fun invoke(cursor: SqlCursor): T = mapper(
    queries.database.recordDataHeaderEntityAdapter.recordIdAdapter.decode(cursor.getString(0)!!),
    queries.database.recordDataHeaderEntityAdapter.recordDataTypeAdapter.decode(cursor.getLong(1)!!),
    cursor.getLong(2)!!
  )
}
