/*
 * Maps the current cursor row to the caller's type from three positional columns: record id, data
 * type and timestamp.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordDataType

internal class RecordDataHeadersCursorMapper<out T : Any>(
  private val mapper: (recordId: UUID, recordDataType: RecordDataType, timestamp: Long) -> T,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Column 0 is decoded to a UUID and column 1, stored as a Long, is decoded to a RecordDataType,
   * both through the header entity adapter. A null in any column throws.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!.let{ impl.database.recordDataHeaderEntityAdapter.recordIdAdapter.decode(it) },
    impl.database.recordDataHeaderEntityAdapter.recordDataTypeAdapter.decode(cursor.getLong(1)!!),
    cursor.getLong(2)!!
  )
}
