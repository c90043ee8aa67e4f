package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.BreedEntity

/**
 * Default row factory for the breed list query; parameter order must match the column order the
 * cursor mappers read, or fields get swapped silently.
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
