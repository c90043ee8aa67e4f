/*
 * Converts one drug-classification row into a DrugClassificationEntity. Only the id column in
 * position 0 is required.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.DrugClassificationEntity

internal class LoadAllDrugClassificationsCursorMapper(
  private val mapper: (
    id: Int,
    nameHumanPt: String?,
    nameHumanEn: String?,
    nameHumanEs: String?,
  ) -> DrugClassificationEntity,
) : (SqlCursor) -> DrugClassificationEntity {
  /**
   * The three name columns are passed as they are, so a NULL name arrives as null instead of
   * throwing. The id is forced with !! and narrowed to Int.
   */
  override fun invoke(cursor: SqlCursor): DrugClassificationEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1),
    cursor.getString(2),
    cursor.getString(3)
  )
}
