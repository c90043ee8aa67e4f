/*
 * Maps one patients query row onto eleven typed arguments for a caller-supplied mapper, decoding
 * the id, gender and orgId columns with the patient entity adapter.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.Gender

internal class LoadAllPatientsCursorMapper(
  private val mapper: (id: UUID, name: String, number: String?, gender: Gender?, age: Int?, weight:
      Int?, thumbnail: Long?, bodySize: Float?, orgId: UUID?, revision: Long, isDeleted: Boolean)
      -> Any?,
  private val queries: SynchronizableQueriesImpl,
) : Function1<SqlCursor, Any?> {
  /**
   * Integer columns are narrowed with toInt, which keeps the low 32 bits, so a stored 4294967297
   * arrives as 1. Column 7 is read as a Double and narrowed to Float. Columns 1, 9 and 10 must be
   * non-null, and column 10 gives true only when it equals 1.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    CursorColumnReader.decodeString(cursor, 0, queries.database.patientEntityAdapter.idAdapter),
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getLong(3)?.let { queries.database.patientEntityAdapter.genderAdapter.decode(it) },
    cursor.getLong(4)?.toInt(),
    cursor.getLong(5)?.toInt(),
    cursor.getLong(6),
    cursor.getDouble(7)?.toFloat(),
    cursor.getString(8)?.let { queries.database.patientEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(9)!!,
    cursor.getLong(10)!! == 1L
      )
}
