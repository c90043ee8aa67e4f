/*
 * Maps one veterinarian row to a caller-chosen T by reading nine columns by position, decoding id
 * and orgId through the veterinarian entity adapters on impl, and passing the values in order to
 * mapper.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

internal class LoadVeterinariansCursorMapper<out T : Any>(
    private val mapper: (
      id_: UUID,
      name: String,
      dea: String?,
      specialty: String?,
      establishment: String?,
      orgId: UUID?,
      lastModified: Long,
      deleted: Boolean,
      hash: String?
    ) -> T,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns 0, 6 and 7 must be non-null, or !! throws; deleted is true only when column 7 is
   * exactly 1.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
      cursor.getString(0)!!.let {
    impl.database.veterinarianEntityAdapter.idAdapter.decode(it)
  },
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)?.let {
    impl.database.veterinarianEntityAdapter.orgIdAdapter.decode(it)
  },
      cursor.getLong(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getString(8)
  )
}
