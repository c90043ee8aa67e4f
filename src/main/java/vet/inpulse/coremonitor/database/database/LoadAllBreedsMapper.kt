/*
 * Turns breed result rows into values in two steps. The cursor mapper reads seven columns by
 * position and passes them to a function the caller supplies. LoadAllBreedsMapper is one such
 * function and builds a BreedEntity from them.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.db.SqlCursor
import vet.inpulse.coremonitor.database.BreedEntity

internal class LoadAllBreedsCursorMapper<out R> public constructor(
    public val mapper: (
      @ParameterName(name = "id") Int,
      @ParameterName(name = "species_id") Int,
      @ParameterName(name = "pt") String,
      @ParameterName(name = "en") String,
      @ParameterName(name = "es") String,
      @ParameterName(name = "raw_variants") String,
      @ParameterName(name = "active") Boolean,
    ) -> R,
) : (SqlCursor) -> R {
    /**
     * Every column must be non-null, because each !! throws if a value is null. Only exactly 1
     * counts as active, so a stored 0 or 2 gives false.
     */
    override fun invoke(cursor: SqlCursor): R = mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getLong(1)!!.toInt(),
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!,
      // the active flag is stored as an integer column
      cursor.getLong(6)!! == 1L
    )
  }

/**
 * The isDefault parameter receives the seventh value, the active flag, and passes it to
 * BreedEntity by position.
 */
internal object LoadAllBreedsMapper : (
  @ParameterName(name = "id")
  Int,
  @ParameterName(name = "speciesId")
  Int,
  @ParameterName(name = "pt")
  String,
  @ParameterName(name = "en")
  String,
  @ParameterName(name = "es")
  String,
  @ParameterName(name = "rawVariants")
  String,
  @ParameterName(name = "isDefault")
  Boolean,
) -> BreedEntity {
  override fun invoke(
    id: Int,
    speciesId: Int,
    pt: String,
    en: String,
    es: String,
    rawVariants: String,
    isDefault: Boolean,
  ): BreedEntity = BreedEntity(id, speciesId, pt, en, es, rawVariants, isDefault)
}
