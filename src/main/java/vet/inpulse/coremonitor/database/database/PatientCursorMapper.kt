/*
 * Decodes one patient row from a SqlDelight cursor into eleven typed values and hands them to a
 * caller-supplied factory returning T. The id, gender and organization columns go through
 * patientEntityAdapter on impl.database, and the rest are read as raw text or numbers and narrowed
 * where needed.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.Gender

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadPatient */
internal class PatientCursorMapper<T>(
    private val mapper: (
        id_: UUID,
        name: String,
        identifier: String?,
        gender: Gender?,
        pregnancyStatus: Int?,
        contraception: Int?,
        birthTime: Long?,
        weight: Float?,
        organizationId: UUID?,
        lastModified: Long,
        isSynchronized: Boolean,
    ) -> T,
    private val impl: SynchronizableQueriesImpl,
) : Function1<SqlCursor, T> {
  /**
   * Name (column 1), lastModified (column 9) and the sync flag (column 10) must be non-NULL, or
   * the !! throws. Weight is read as a Double and narrowed to Float, which can lose precision.
   * Gender is decoded from its Long code only when the column is present.
   */
  override fun invoke(cursor: SqlCursor): T =
      mapper(
          CursorColumnReader.decodeString(cursor, 0, impl.database.patientEntityAdapter.idAdapter) as UUID,
          cursor.getString(1)!!,
          cursor.getString(2),
          cursor.getLong(3)?.let(impl.database.patientEntityAdapter.genderAdapter::decode),
          cursor.getLong(4)?.toInt(),
          cursor.getLong(5)?.toInt(),
          cursor.getLong(6),
          cursor.getDouble(7)?.toFloat(),
          cursor.getString(8)?.let(impl.database.patientEntityAdapter.orgIdAdapter::decode),
          cursor.getLong(9)!!,
          cursor.getLong(10)!! == 1L,
      )
}
