/*
 * Maps one row of the all-species query to a SpeciesEntity through the injected mapper.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.SpeciesEntity

internal class LoadAllSpeciesCursorMapper(
  private val mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> SpeciesEntity,
) : (SqlCursor) -> SpeciesEntity {
  /**
   * Column 0 is the id, narrowed to Int, and columns 1–3 are the three localized names. All four
   * are forced non-null, so a NULL throws.
   */
  override fun invoke(cursor: SqlCursor): SpeciesEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!
  )
}
