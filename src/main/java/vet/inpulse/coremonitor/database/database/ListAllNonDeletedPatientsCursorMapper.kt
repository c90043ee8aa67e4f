/*
 * Maps one row of the non-deleted patient listing to a caller-chosen type by reading ten columns
 * by index and decoding the id and organization id text into UUIDs through the patient adapters.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

internal class ListAllNonDeletedPatientsCursorMapper<out R : Any>(
  private val mapper: (patientId: UUID, patientName: String, firstName: String?, orgId: UUID?,
      age: Int?, weight: Int?, species: String?, breed: String?, notes: String?, chipNumber: String?) -> R,
  private val impl: SynchronizableQueriesImpl
) : (SqlCursor) -> R {
  /**
   * Columns 0 and 1 must be non-null or !! throws. Age and weight are stored as integers and
   * narrowed to Int, while other nulls pass through as null.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getString(0)!!.let { impl.database.patientEntityAdapter.idAdapter.decode(it) },
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getString(3)?.let { impl.database.patientEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(4)?.toInt(),
    cursor.getLong(5)?.toInt(),
    cursor.getString(6),
    cursor.getString(7),
    cursor.getString(8),
    cursor.getString(9)
  )
}
