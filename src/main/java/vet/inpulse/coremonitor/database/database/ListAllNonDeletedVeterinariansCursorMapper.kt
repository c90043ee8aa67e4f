/*
 * Maps one row of the non-deleted veterinarian listing to a caller-chosen type by reading nine
 * columns by index and decoding the UUID columns through the veterinarian adapters.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

internal class ListAllNonDeletedVeterinariansCursorMapper<out R : Any>(
  private val mapper: (id: UUID, name: String, phone: String?, email: String?, license: String?,
      orgId: UUID?, updatedAt: Long, active: Boolean, signature: String?) -> R,
  private val impl: SynchronizableQueriesImpl
) : (SqlCursor) -> R {
  /**
   * Id, name, update time and active flag must be non-null or !! throws. Only exactly 1 counts as
   * active, so 0, 2 or any other value yields false.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getString(0)!!.let { impl.database.veterinarianEntityAdapter.idAdapter.decode(it) },
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5)?.let { impl.database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(6)!!,
    // booleans are stored as 0/1 integers
    cursor.getLong(7)!! == 1L,
    cursor.getString(8)
  )
}
