/*
 * Default mapper for the drug-combination query. It wraps the id, the decoded id list and the
 * optional descriptions in a DrugCombinationEntity.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.DrugCombinationEntity

internal object LoadAllDrugCombinationsMapper : (
  @ParameterName(name = "id")
  Int,
  @ParameterName(name = "drugIds")
  List<Int>,
  @ParameterName(name = "descriptions")
  String?,
) -> DrugCombinationEntity {
  override fun invoke(
    id: Int,
    drugIds: List<Int>,
    descriptions: String?,
  ): DrugCombinationEntity = DrugCombinationEntity(id, drugIds, descriptions)
}
