/*
 * Reads one row of the non-deleted NIBP record listing from a cursor by column index and decodes
 * the UUID text columns through the database's adapters. It then passes the fifteen values to a
 * caller-supplied function, whose result becomes the row result.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

/**
 * The mapper's parameter list matches NibpRecordEntityMapper, so that object can be supplied to
 * get NibpRecordEntityItem rows.
 */
internal class ListAllNonDeletedNibpRecordsCursorMapper<out R : Any>(
  private val mapper: (recordType: String?, id: UUID, timestamp: Long, establishmentId: UUID?,
      orgId: UUID?, patientId: UUID?, patientName: String?, patientNote: String?, patientOrgId: UUID?,
      systolic: Int?, diastolic: Int?, status: String?, note: String?, comment: String?, device: String?) -> R,
  private val impl: SynchronizableQueriesImpl
) : (SqlCursor) -> R {
  /**
   * Columns 1 and 2 must be non-null or !! throws. Systolic and diastolic are read as Long and
   * narrowed with toInt, which keeps only the low 32 bits. Record ids are decoded with the record
   * adapters and patient ids with the patient adapters.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getString(0),
    cursor.getString(1)!!.let { impl.database.recordEntityAdapter.idAdapter.decode(it) },
    cursor.getLong(2)!!,
    cursor.getString(3)?.let { impl.database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
    cursor.getString(4)?.let { impl.database.recordEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getString(5)?.let { impl.database.patientEntityAdapter.idAdapter.decode(it) },
    cursor.getString(6),
    cursor.getString(7),
    cursor.getString(8)?.let { impl.database.patientEntityAdapter.orgIdAdapter.decode(it) },
    cursor.getLong(9)?.toInt(),
    cursor.getLong(10)?.toInt(),
    cursor.getString(11),
    cursor.getString(12),
    cursor.getString(13),
    cursor.getString(14)
  )
}
