/*
 * Turns one patient row from a SQL cursor into a caller-chosen T. Each column is read by position,
 * and the UUID and Gender columns go through the patient entity adapters held by impl. The eleven
 * values are then passed in order to mapper, such as LoadPatientsEntityFactory.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor

import java.util.UUID

import vet.inpulse.coremonitor.model.Gender

internal class LoadPatientsCursorMapper<out T : Any>(
    private val mapper: (
      id_: UUID,
      name: String,
      ownerName: String?,
      gender: Gender?,
      weightInGram: Int?,
      colorId: Int?,
      birthdate: Long?,
      temperature: Float?,
      orgId: UUID?,
      lastModified: Long,
      deleted: Boolean
    ) -> T,
    private val impl: SynchronizableQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns 0, 1, 9 and 10 must be non-null, or !! throws; deleted is true only when column 10
   * holds exactly 1, and any other number gives false.
   */
  public override fun invoke(cursor: SqlCursor): T = mapper(
      cursor.getString(0)!!.let {
    impl.database.patientEntityAdapter.idAdapter.decode(it)
  },
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)?.let {
    impl.database.patientEntityAdapter.genderAdapter.decode(it)
  },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6),
      cursor.getDouble(7)?.toFloat(),
      cursor.getString(8)?.let {
    impl.database.patientEntityAdapter.orgIdAdapter.decode(it)
  },
      cursor.getLong(9)!!,
      cursor.getLong(10)!! == 1L
  )
}
