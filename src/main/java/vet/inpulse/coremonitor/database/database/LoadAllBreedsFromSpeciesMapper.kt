/*
 * Default row-to-entity function for the breeds-by-species query, meant to be passed as the mapper
 * of LoadAllBreedsFromSpeciesCursorMapper.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.BreedEntity

internal object LoadAllBreedsFromSpeciesMapper : (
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
  /**
   * Arguments go into BreedEntity in the same order they arrive, with no checks or conversion.
   */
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
