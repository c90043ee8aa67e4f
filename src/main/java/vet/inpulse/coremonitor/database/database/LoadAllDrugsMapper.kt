/*
 * Default mapper for the all-drugs query. It takes the ten already converted column values and
 * builds a DrugEntity from them.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.model.DrugDosageUnit

/**
 * The ten parameter types and their order must mirror LoadAllDrugsCursorMapper's mapper. A
 * mismatch would stop this object from being passed as that mapper.
 */
internal object LoadAllDrugsMapper : (
  @ParameterName(name = "id")
  Int,
  @ParameterName(name = "nameAnimalPt")
  String?,
  @ParameterName(name = "nameAnimalEn")
  String?,
  @ParameterName(name = "nameAnimalEs")
  String?,
  @ParameterName(name = "nameHumanPt")
  String?,
  @ParameterName(name = "nameHumanEn")
  String?,
  @ParameterName(name = "nameHumanEs")
  String?,
  @ParameterName(name = "description")
  Boolean,
  @ParameterName(name = "classification")
  List<Int>,
  @ParameterName(name = "suggestedDosageUnit")
  DrugDosageUnit,
) -> DrugEntity {
  /**
   * Arguments are forwarded positionally to the DrugEntity constructor. Swapping any two
   * same-typed parameters, such as the six nullable names, would still compile but would store
   * names in the wrong fields.
   */
  override fun invoke(
    id: Int,
    nameAnimalPt: String?,
    nameAnimalEn: String?,
    nameAnimalEs: String?,
    nameHumanPt: String?,
    nameHumanEn: String?,
    nameHumanEs: String?,
    description: Boolean,
    classification: List<Int>,
    suggestedDosageUnit: DrugDosageUnit,
  ): DrugEntity = DrugEntity(
    id,
    nameAnimalPt,
    nameAnimalEn,
    nameAnimalEs,
    nameHumanPt,
    nameHumanEn,
    nameHumanEs,
    description,
    classification,
    suggestedDosageUnit
  )
}
