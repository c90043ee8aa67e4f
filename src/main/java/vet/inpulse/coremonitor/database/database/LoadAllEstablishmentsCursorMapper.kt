/*
 * Turns one row of the establishments query into a call to a caller-supplied mapper. It reads ten
 * columns by position and decodes the id and orgId columns through the establishment entity
 * adapter held on the queries object.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class LoadAllEstablishmentsCursorMapper(
  private val mapper: (id: UUID, name: String, country: String?, institute: String?, department: String?, street: String?, orgId: UUID?, revision: Long, isDeleted: Boolean, Contacts: String?) -> Any?,
  private val queries: SynchronizableQueriesImpl,
) : Function1<SqlCursor, Any?> {
  /**
   * Columns 1, 7 and 8 are forced non-null, so a null there throws. Column 8 gives true only when
   * it equals 1, so 0 or 2 both give false.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    CursorColumnReader.decodeString(cursor, 0, queries.database.establishmentEntityAdapter.idAdapter),
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5),
    cursor.getString(6)?.let { queries.database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(7)!!,
    cursor.getLong(8)!! == 1L,
    cursor.getString(9)
      )
}
