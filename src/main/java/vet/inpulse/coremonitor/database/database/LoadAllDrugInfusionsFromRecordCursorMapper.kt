/*
 * Turns one SqlCursor row of drug infusion data into a caller-chosen T. It reads columns 0 to 10
 * by index, decodes ids and units through the adapters on queries.database, and passes the results
 * to mapper by position.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import java.util.UUID
import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit

internal class LoadAllDrugInfusionsFromRecordCursorMapper<T : Any>(
  private val mapper: (
    id: UUID,
    recordId: UUID,
    concentration: Float,
    concentrationUnit: LegacyDrugConcentrationUnit?,
    isInfusion: Boolean,
    diluentConcentrationUnit: LegacyDrugConcentrationUnit?,
    isContinuous: Int,
    duration: Long?,
    initializedAt: Long,
    infusionTimeUnit: InfusionTimeUnit?,
    doseUnit: DrugDosageUnit?
  ) -> T,
  private val queries: RecordDataQueriesImpl
) : Function1<SqlCursor, T> {
  /**
   * Columns read with !! throw NullPointerException when null, while nullable ones skip their
   * adapter through let and stay null. Column 4 maps to true only when it is exactly 1, so a
   * stored 0 or 2 gives false.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    queries.database.drugInfusionEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
    queries.database.drugInfusionEntityAdapter.recordIdAdapter.decode(cursor.getString(1)!!),
    cursor.getDouble(2)!!.toFloat(),
    (cursor.getLong(3))?.let { queries.database.drugInfusionEntityAdapter.constituentUnitAdapter.decode(it) },
    cursor.getLong(4)!! == 1L,
    (cursor.getLong(5))?.let { queries.database.drugInfusionEntityAdapter.diluentUnitAdapter.decode(it) },
    cursor.getLong(6)!!.toInt(),
    cursor.getLong(7),
    cursor.getLong(8)!!,
    (cursor.getLong(9))?.let { queries.database.drugInfusionEntityAdapter.timeUnitAdapter.decode(it) },
    (cursor.getString(10))?.let { queries.database.drugInfusionEntityAdapter.dosageUnitAdapter.decode(it) }
  )
}
