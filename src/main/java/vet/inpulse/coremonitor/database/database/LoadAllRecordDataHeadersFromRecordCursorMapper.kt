/*
 * Reads the same three columns as LoadAllRecordDataHeadersCursorMapper and decodes them the same
 * way: record id and data type through the header adapters, timestamp raw. A null in any column
 * throws.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordDataType

internal class LoadAllRecordDataHeadersFromRecordCursorMapper<T : Any>(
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
