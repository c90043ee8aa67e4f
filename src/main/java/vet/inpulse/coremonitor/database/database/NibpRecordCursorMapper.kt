/*
 * Reads one row of the single NIBP record query from a SqlDelight cursor and hands seventeen typed
 * values to a caller-supplied factory, so the same column decoding can build any result type T.
 * Column positions 0 to 16 are fixed and must match the query's select order. UUID and RecordType
 * columns are decoded through the adapters held on impl.database, while plain text and number
 * columns are read directly.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordType

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecord */
internal class NibpRecordCursorMapper<T>(
    private val mapper: (
        id_: UUID,
        name: String?,
        systolicPressure: String?,
        diastolicPressure: String?,
        meanPressure: String?,
        heartRate: String?,
        comment: String?,
        extra: String?,
        takenAtUtcTimestamp: Long?,
        recordType: RecordType,
        patientId: UUID?,
        establishmentId: UUID?,
        responsibleId: UUID?,
        organizationId: UUID?,
        lastModified: Long,
        isSynchronized: Boolean,
        cursorIndex: Long,
    ) -> T,
    private val impl: SynchronizableQueriesImpl,
) : Function1<SqlCursor, T> {
  /**
   * Columns 9, 14, 15 and 16 are forced with !!, so a NULL in any of them throws
   * NullPointerException; column 8 (takenAt) stays nullable. Column 15 becomes true only when it
   * holds exactly 1, so 0 or 2 both give false. Column 0 goes through
   * CursorColumnReader.decodeString with the nibp record id adapter and is cast to UUID, so a
   * result of any other type throws ClassCastException.
   */
  override fun invoke(cursor: SqlCursor): T =
      mapper(
          CursorColumnReader.decodeString(cursor, 0, impl.database.nibpRecordEntityAdapter.idAdapter) as UUID,
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.getString(5),
          cursor.getString(6),
          cursor.getString(7),
          cursor.getLong(8),
          impl.database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(9)!!),
          cursor.getString(10)?.let(impl.database.recordEntityAdapter.patientIdAdapter::decode),
          cursor.getString(11)?.let(impl.database.recordEntityAdapter.establishmentIdAdapter::decode),
          cursor.getString(12)?.let(impl.database.recordEntityAdapter.responsibleIdAdapter::decode),
          cursor.getString(13)?.let(impl.database.recordEntityAdapter.orgIdAdapter::decode),
          cursor.getLong(14)!!,
          cursor.getLong(15)!! == 1L,
          cursor.getLong(16)!!,
      )
}
