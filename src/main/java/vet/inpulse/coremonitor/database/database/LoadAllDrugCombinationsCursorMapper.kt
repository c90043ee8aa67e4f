/*
 * Reads a drug-combination row. Its drug id list is stored as a single text column and rebuilt
 * into a List<Int> through the database adapter.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.DrugCombinationEntity

internal class LoadAllDrugCombinationsCursorMapper(
  private val mapper: (
    id: Int,
    drugIds: List<Int>,
    descriptions: String?,
  ) -> DrugCombinationEntity,
  private val impl: StaticDataQueriesImpl,
) : (SqlCursor) -> DrugCombinationEntity {
  /**
   * Column 1 must be non-null because the drugIdsAdapter decodes it. The descriptions text in
   * column 2 may be NULL and is passed on as null.
   */
  override fun invoke(cursor: SqlCursor): DrugCombinationEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    impl.database.drugCombinationEntityAdapter.drugIdsAdapter.decode(cursor.getString(1)!!),
    cursor.getString(2)
  )
}
