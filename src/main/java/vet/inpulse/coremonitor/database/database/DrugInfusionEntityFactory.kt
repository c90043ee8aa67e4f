/*
 * Builds a DrugInfusionEntity from eleven column values by handing each argument to its
 * constructor unchanged and in the order received. It implements Function11 with the same
 * parameter types as the mapper taken by LoadAllDrugInfusionsFromRecordCursorMapper, so it can be
 * passed there to turn each decoded cursor row into an entity.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.DrugInfusionEntity
import vet.inpulse.coremonitor.model.DrugDosageUnit
import vet.inpulse.coremonitor.model.InfusionTimeUnit
import vet.inpulse.coremonitor.model.LegacyDrugConcentrationUnit

internal object DrugInfusionEntityFactory : Function11<UUID, UUID, Float, LegacyDrugConcentrationUnit?, Boolean, LegacyDrugConcentrationUnit?, Int, Long?, Long, InfusionTimeUnit?, DrugDosageUnit?, DrugInfusionEntity> {
	override fun invoke(
		id: UUID,
		recordId: UUID,
		concentration: Float,
		concentrationUnit: LegacyDrugConcentrationUnit?,
		isInfusion: Boolean,
		diluentConcentrationUnit: LegacyDrugConcentrationUnit?,
		isContinuous: Int,
		duration: Long?,
		initializedAt: Long,
		infusionTimeUnit: InfusionTimeUnit?,
		doseUnit: DrugDosageUnit?
	): DrugInfusionEntity {
		return DrugInfusionEntity(
			id,
			recordId,
			concentration,
			concentrationUnit,
			isInfusion,
			diluentConcentrationUnit,
			isContinuous,
			duration,
			initializedAt,
			infusionTimeUnit,
			doseUnit
		)
	}
}
