/*
 * Builds a BreedEntity from one cursor row of the breeds-by-species query by reading seven columns
 * by position and passing them to the injected mapper.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.BreedEntity

internal class LoadAllBreedsFromSpeciesCursorMapper(
  private val mapper: (
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    isDefault: Boolean,
  ) -> BreedEntity,
) : (SqlCursor) -> BreedEntity {
  /**
   * Positions 0–6 must follow the query's select order. Every getter is forced with !!, so a NULL
   * in any column throws. The two ids are narrowed with toInt(), and isDefault is true only for
   * exactly 1.
   */
  override fun invoke(cursor: SqlCursor): BreedEntity = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getLong(1)!!.toInt(),
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4)!!,
    cursor.getString(5)!!,
    cursor.getLong(6)!! == 1L
  )
}
