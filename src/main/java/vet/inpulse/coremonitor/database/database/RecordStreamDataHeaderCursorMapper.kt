/*
 * Builds a caller-chosen R from one seven-column cursor row, decoding the record id and stream
 * type through the stream-data-header adapters and the optional org id through the record adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.StreamDataType

internal class RecordStreamDataHeaderCursorMapper<out R : Any>(
  private val mapper: (
    recordId: UUID,
    streamType: StreamDataType,
    streamId: String,
    startTime: Long,
    endTime: Long,
    count: Long,
    orgId: UUID?
  ) -> R,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, R> {
  public override fun invoke(cursor: SqlCursor): R = mapper(
      impl.database.streamDataHeaderEntityAdapter.recordIdAdapter.decode(cursor.getString(0)!!),
      impl.database.streamDataHeaderEntityAdapter.streamTypeAdapter.decode(cursor.getLong(1)!!),
      cursor.getString(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4)!!,
      cursor.getLong(5)!!,
      cursor.getString(6)?.let {
          // Column 6 is decoded only when non-null, so a missing org id reaches mapper as null;
          // columns 0 to 5 throw on null.
          impl.database.recordEntityAdapter.orgIdAdapter.decode(it)
      }
  )
}
