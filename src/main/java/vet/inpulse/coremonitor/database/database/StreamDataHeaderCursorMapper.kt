/*
 * Turns one seven-column cursor row into a caller-chosen R, reading it exactly as
 * RecordStreamDataHeaderCursorMapper does: adapters decode the record id, stream type and optional
 * org id.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.StreamDataType

internal class StreamDataHeaderCursorMapper<out R : Any>(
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
          // A null column 6 skips decoding and passes null; null in columns 0 to 5 throws.
          impl.database.recordEntityAdapter.orgIdAdapter.decode(it)
      }
  )
}
