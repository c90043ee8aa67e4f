/*
 * Builds a BreedEntity from the single-breed query's row. It reads the same seven columns in the
 * same positions as the breeds-by-species cursor mapper.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.BreedEntity

internal class LoadBreedCursorMapper(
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
   * Each column is forced with !!, so NULL throws. isDefault comes from comparing column 6 with
   * 1L, so only the value 1 yields true.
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
