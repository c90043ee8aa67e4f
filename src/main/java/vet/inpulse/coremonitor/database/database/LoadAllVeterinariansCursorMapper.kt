/*
 * Reads one veterinarians query row into nine typed arguments for a caller-supplied mapper,
 * decoding the id and orgId columns with the veterinarian entity adapter.
 */
package vet.inpulse.coremonitor.database.database

import app.geometry.CursorColumnReader
import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID

internal class LoadAllVeterinariansCursorMapper(
  private val mapper: (id: UUID, name: String, gender: String?, role: String?, titleBefore: String?,
      orgId: UUID?, revision: Long, isDeleted: Boolean, Contacts: String?) ->
      Any?,
  private val queries: SynchronizableQueriesImpl,
) : Function1<SqlCursor, Any?> {
  /**
   * Columns 1, 6 and 7 are forced non-null, and column 7 equal to 1 gives true. A null orgId in
   * column 5 skips decoding and passes null.
   */
  public override fun invoke(cursor: SqlCursor): Any? = mapper(
    CursorColumnReader.decodeString(cursor, 0, queries.database.veterinarianEntityAdapter.idAdapter),
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5)?.let { queries.database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(6)!!,
    cursor.getLong(7)!! == 1L,
    cursor.getString(8)
      )
}
