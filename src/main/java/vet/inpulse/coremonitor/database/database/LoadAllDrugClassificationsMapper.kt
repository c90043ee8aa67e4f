/*
 * Default mapper for the drug-classification query. It builds the entity directly from the id and
 * three optional localized names.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.DrugClassificationEntity

/**
 * The nullable String types here must stay in step with the cursor mapper's signature.
 */
internal object LoadAllDrugClassificationsMapper : (
  @ParameterName(name = "id")
  Int,
  @ParameterName(name = "nameHumanPt")
  String?,
  @ParameterName(name = "nameHumanEn")
  String?,
  @ParameterName(name = "nameHumanEs")
  String?,
) -> DrugClassificationEntity {
  override fun invoke(
    id: Int,
    nameHumanPt: String?,
    nameHumanEn: String?,
    nameHumanEs: String?,
  ): DrugClassificationEntity = DrugClassificationEntity(id, nameHumanPt, nameHumanEn, nameHumanEs)
}
