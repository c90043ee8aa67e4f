/*
 * Reads one SqlCursor row into an EstablishmentEntity. Ten columns are read by position. The UUID
 * columns 0 and 6 are decoded from strings through establishmentEntityAdapter, and the values are
 * passed to the injected mapper. EstablishmentEntityMapper matches that mapper's signature.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.database.EstablishmentEntity

internal class EstablishmentCursorMapper(
  private val mapper: (
    id_: UUID,
    name: String,
    address: String?,
    phone: String?,
    email: String?,
    website: String?,
    orgId: UUID?,
    version: Long,
    isActive: Boolean,
    notes: String?
  ) -> EstablishmentEntity,
  private val queries: SynchronizableQueriesImpl
) : Function1<SqlCursor, EstablishmentEntity> {
  /**
   * Columns 0, 1, 7 and 8 are forced with !!, so a NULL in any of them throws
   * NullPointerException. Column 8 is true only when it holds exactly 1.
   */
  override fun invoke(cursor: SqlCursor): EstablishmentEntity {
    return mapper(
      queries.database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)?.let { queries.database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(7)!!,
      // Booleans are stored as integer columns
      cursor.getLong(8)!! == 1L,
      cursor.getString(9)
    )
  }
}
