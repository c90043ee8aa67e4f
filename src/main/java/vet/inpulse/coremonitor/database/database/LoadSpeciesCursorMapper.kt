/*
 * Maps the single-species query's row to a SpeciesEntity.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.SpeciesEntity

internal class LoadSpeciesCursorMapper(
  private val mapper: (
    id: Int,
    pt: String,
    en: String,
    es: String,
  ) -> SpeciesEntity,
) : (SqlCursor) -> SpeciesEntity {
  /**
   * It expects id and three names in positions 0–3. Any NULL throws, and the id is narrowed from
   * Long to Int.
   */
  override fun invoke(cursor: SqlCursor): SpeciesEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!
  )
}
