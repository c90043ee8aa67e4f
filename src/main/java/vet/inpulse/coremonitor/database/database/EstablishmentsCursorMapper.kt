/*
 * Maps one SqlCursor row to an EstablishmentEntity, using the same ten-column layout and adapters
 * as EstablishmentCursorMapper. String UUIDs in columns 0 and 6 are decoded through
 * establishmentEntityAdapter before the injected mapper builds the entity.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.database.EstablishmentEntity

internal class EstablishmentsCursorMapper(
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
   * The column indexes must follow the query's select order. A NULL in column 0, 1, 7 or 8 throws
   * at the !!. For column 8, a stored 1 gives isActive true, while 0 or any other number gives
   * false.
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
