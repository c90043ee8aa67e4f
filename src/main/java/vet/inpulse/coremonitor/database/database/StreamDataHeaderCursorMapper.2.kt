/*
 * Maps the current cursor row to the caller's type from seven positional columns. These describe a
 * stream header, and the last one is an optional organisation id.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.StreamDataType

internal class StreamDataHeaderCursorMapper<out T : Any>(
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
   * The record id and stream type are decoded through the stream header adapter. The organisation
   * id in column 6 is decoded through the record entity adapter instead, and a null there yields
   * null. Every other column must be non-null or the !! throws.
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
