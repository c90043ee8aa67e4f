/*
 * Default mapper for the all-species query. It places the id and the three names into
 * SpeciesEntity in the order given.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.SpeciesEntity

internal object LoadAllSpeciesMapper : (
  @ParameterName(name = "id")
  Int,
  @ParameterName(name = "pt")
  String,
  @ParameterName(name = "en")
  String,
  @ParameterName(name = "es")
  String,
) -> SpeciesEntity {
  override fun invoke(
    id: Int,
    pt: String,
    en: String,
    es: String,
  ): SpeciesEntity = SpeciesEntity(id, pt, en, es)
}
