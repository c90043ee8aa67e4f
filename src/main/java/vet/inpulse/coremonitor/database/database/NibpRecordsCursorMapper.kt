/*
 * Reads one row of the NIBP records list query from a SqlDelight cursor and passes seventeen typed
 * values to a caller-supplied factory returning T. Its column layout and decoding are the same as
 * NibpRecordCursorMapper's, so the two must be changed together whenever either query changes its
 * select order. The adapters it uses are looked up on impl.database on every call.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordType

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadNibpRecords */
internal class NibpRecordsCursorMapper<T>(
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
   * Column 9 is read as a Long and turned into a RecordType by recordTypeAdapter.decode, and a
   * NULL there throws on the !!. The ids in columns 10 to 13 are decoded only when the column is
   * non-NULL. Column 15 stores the synchronized flag as an integer: 1 gives true and any other
   * value, including 0, gives false. A NULL in column 14, 15 or 16 throws NullPointerException.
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
