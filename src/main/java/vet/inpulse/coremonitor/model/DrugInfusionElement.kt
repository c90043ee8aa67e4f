/*
 * Holds one drug-infusion record and works out its unit text: readableUnit uses dosageUnit when
 * known, otherwise the legacy concentrationUnit built from the constituent and diluent units.
 */
package vet.inpulse.coremonitor.model

import java.util.UUID

data class DrugInfusionElement(
    val drugId: Int,
    val amount: Float,
    override val timestamp: Long,
    @Deprecated("Retrocompatibility: Use dosageUnit instead")
    val constituentUnit: LegacyDrugConcentrationUnit = LegacyDrugConcentrationUnit.MG,
    val continuous: Boolean,
    @Deprecated("Retrocompatibility: Use dosageUnit instead")
    val diluentUnit: LegacyDrugConcentrationUnit = LegacyDrugConcentrationUnit.ML,
    val finalTime: Long?,
    val timeUnit: InfusionTimeUnit,
    val id: UUID? = null,
    val dosageUnit: DrugDosageUnit = DrugDosageUnit.UNKNOWN,
) : RecordDataElement() {
    override fun type(): RecordDataType {
        return RecordDataType.DRUG_INFUSION
    }

    @Deprecated("Retrocompatibility: use readableUnit instead")
    val concentrationUnit = buildString {
        append(constituentUnit.readableUnit)
        // A NONE diluent drops the slash, so only the constituent unit text remains.
        if (diluentUnit != LegacyDrugConcentrationUnit.NONE) {
            append("/")
            append(diluentUnit.readableUnit)
        }
    }

    /**
     * Both strings are set once at construction; copy() builds a new instance, so they follow
     * changed fields.
     */
    val readableUnit =
        if (dosageUnit != DrugDosageUnit.UNKNOWN) dosageUnit.readableUnit else concentrationUnit
}
