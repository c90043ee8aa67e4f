package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter
import vet.inpulse.coremonitor.model.DrugDosageUnit

/**
 * Drug row of the static catalogue: names and search variants per language, the classification ids
 * packed in one text column, and the dosage unit suggested for new infusions.
 */
public data class DrugEntity(
  public val id: Int,
  public val pt: String?,
  public val variantsPt: String?,
  public val en: String?,
  public val variantsEn: String?,
  public val es: String?,
  public val variantsEs: String?,
  public val active: Boolean,
  public val classification: List<Int>,
  public val suggestedDosageUnit: DrugDosageUnit,
) {
  override fun toString(): String = """
  |DrugEntity [
  |  id: $id
  |  pt: $pt
  |  variantsPt: $variantsPt
  |  en: $en
  |  variantsEn: $variantsEn
  |  es: $es
  |  variantsEs: $variantsEs
  |  active: $active
  |  classification: $classification
  |  suggestedDosageUnit: $suggestedDosageUnit
  |]
  """.trimMargin()

  public class Adapter(
    public val classificationAdapter: ColumnAdapter<List<Int>, String>,
    public val suggestedDosageUnitAdapter: ColumnAdapter<DrugDosageUnit, String>,
  )
}
