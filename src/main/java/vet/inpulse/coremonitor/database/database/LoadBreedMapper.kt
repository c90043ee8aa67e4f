/*
 * Default mapper for the single-breed query. It has the same seven typed parameters as the cursor
 * mapper's mapper.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.BreedEntity

internal object LoadBreedMapper : (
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
   * It forwards its arguments directly into BreedEntity, in order, without any validation.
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
