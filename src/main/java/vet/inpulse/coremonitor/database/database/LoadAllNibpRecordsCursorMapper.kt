/*
 * Reads one row of the NIBP records query into seventeen typed values and passes them to a
 * caller-supplied mapper. The id column goes through CursorColumnReader with the NIBP entity's id
 * adapter. The record type and the four optional foreign ids are decoded with the shared record
 * entity adapter, so the column indexes here must follow the query's select order.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.RecordType

internal class LoadAllNibpRecordsCursorMapper(
  private val mapper: (id: UUID, department: String?, street: String?, gender: String?, age:
      String?, weight: String?, species: String?, breed: String?, time: Long?, recordType: RecordType,
      patientId: UUID?, establishmentId: UUID?, responsibleId: UUID?, orgId: UUID?, revision:
      Long, isDeleted: Boolean, version: Long) -> Any?,
  private val queries: SynchronizableQueriesImpl,
) : Function1<SqlCursor, Any?> {
  /**
   * Only columns 9, 14, 15 and 16 are forced non-null, and a null in any of them throws. A null
   * optional UUID column skips its adapter and passes null. Column 15 equal to 1 yields true, and
   * any other value yields false.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    CursorColumnReader.decodeString(cursor, 0, queries.database.nibpRecordEntityAdapter.idAdapter),
    cursor.getString(1),
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5),
    cursor.getString(6),
    cursor.getString(7),
    cursor.getLong(8),
    queries.database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(9)!!),
    cursor.getString(10)?.let { queries.database.recordEntityAdapter.patientIdAdapter.decode(it) },
    cursor.getString(11)?.let { queries.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
    cursor.getString(12)?.let { queries.database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
    cursor.getString(13)?.let { queries.database.recordEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(14)!!,
    cursor.getLong(15)!! == 1L,
    cursor.getLong(16)!!
      )
}
