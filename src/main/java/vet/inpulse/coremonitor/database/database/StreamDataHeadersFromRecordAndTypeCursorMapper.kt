/*
 * Maps a cursor row to the caller's type from seven stream-header columns read by position. Here
 * the rows come from a query keyed by record and stream type.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.StreamDataType

internal class StreamDataHeadersFromRecordAndTypeCursorMapper<out T : Any>(
  private val mapper: (
    recordId: UUID,
    streamType: StreamDataType,
    streamId: String,
    endTimestamp: Long,
    samplingRate: Long,
    samples: Long,
    orgId: UUID?
  ) -> T,
  private val impl: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns 0 and 1 go through the stream header adapter's record-id and stream-type decoders.
   * Column 6 may be null, and only when present is it decoded with the record entity's orgId
   * adapter. A null anywhere else throws.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getString(0)!!.let{ impl.database.streamDataHeaderEntityAdapter.recordIdAdapter.decode(it) },
    impl.database.streamDataHeaderEntityAdapter.streamTypeAdapter.decode(cursor.getLong(1)!!),
    cursor.getString(2)!!,
    cursor.getLong(3)!!,
    cursor.getLong(4)!!,
    cursor.getLong(5)!!,
    cursor.getString(6)?.let{ impl.database.recordEntityAdapter.orgIdAdapter.decode(it) }
  )
}
