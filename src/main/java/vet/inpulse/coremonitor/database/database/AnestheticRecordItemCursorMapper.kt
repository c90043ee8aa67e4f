/*
 * Reads one SqlCursor row into an AnestheticRecordEntityItem by reading fifteen columns by
 * position and handing them to an injected mapper. UUID columns are stored as strings and decoded
 * through adapters on queries.database. Columns 1, 3 and 4 use recordEntityAdapter, and columns 5
 * and 8 use patientEntityAdapter. Every other column is passed through as read.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem

internal class AnestheticRecordItemCursorMapper(
  private val mapper: (
    title: String?,
    id_: UUID,
    revision: Long,
    establishmentId: UUID?,
    orgId: UUID?,
    patientId: UUID?,
    name: String?,
    patientState: String?,
    patientOrgId: UUID?,
    preMeasCO2: Int?,
    patientAge: Int?,
    basicIntubation: String?,
    catheterRectum: String?,
    bloodGases: String?,
    dexamethason: String?
  ) -> AnestheticRecordEntityItem,
  private val queries: SynchronizableQueriesImpl
) : Function1<SqlCursor, AnestheticRecordEntityItem> {
  /**
   * The column indexes must match the query's select list, in order. Column 1 (id_) and column 2
   * (revision) are forced with !!, so a NULL in either throws NullPointerException. Every other
   * column turns SQL NULL into null through ?.let or the nullable getter. Columns 9 and 10 arrive
   * as Long and are narrowed with toInt(), which keeps only the low 32 bits, so 4294967297 becomes
   * 1.
   */
  override fun invoke(cursor: SqlCursor): AnestheticRecordEntityItem {
    return mapper(
      cursor.getString(0),
      queries.database.recordEntityAdapter.idAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)?.let { queries.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(4)?.let { queries.database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getString(5)?.let { queries.database.patientEntityAdapter.idAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { queries.database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }
}
