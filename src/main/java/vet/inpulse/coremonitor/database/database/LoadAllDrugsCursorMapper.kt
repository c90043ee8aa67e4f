/*
 * Turns one drug row of ten columns into a DrugEntity. It passes the plain columns through
 * directly and decodes the two structured ones through adapters on
 * impl.database.drugEntityAdapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.model.DrugDosageUnit

internal class LoadAllDrugsCursorMapper(
  private val mapper: (
    id: Int,
    nameAnimalPt: String?,
    nameAnimalEn: String?,
    nameAnimalEs: String?,
    nameHumanPt: String?,
    nameHumanEn: String?,
    nameHumanEs: String?,
    description: Boolean,
    classification: List<Int>,
    suggestedDosageUnit: DrugDosageUnit,
  ) -> DrugEntity,
  private val impl: StaticDataQueriesImpl,
) : (SqlCursor) -> DrugEntity {
  /**
   * Columns 1–6 are optional localized names. Column 7 becomes description, true only when it
   * stores 1, so 0 or 2 both give false. Column 8 is decoded into the classification id list, and
   * column 9 into a DrugDosageUnit. Columns 0 and 7–9 throw on NULL.
   */
  override fun invoke(cursor: SqlCursor): DrugEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1),
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5),
    cursor.getString(6),
    cursor.getLong(7)!! == 1L,
    impl.database.drugEntityAdapter.classificationAdapter.decode(cursor.getString(8)!!),
    impl.database.drugEntityAdapter.suggestedDosageUnitAdapter.decode(cursor.getString(9)!!)
  )
}
