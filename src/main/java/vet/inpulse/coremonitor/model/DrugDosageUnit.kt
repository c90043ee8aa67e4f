/*
 * Dosage units, each with a display label; parse turns a stored name into a unit, defaulting to
 * UNKNOWN.
 */
package vet.inpulse.coremonitor.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class DrugDosageUnit(val readableUnit: String) {
	@JsonEnumDefaultValue UNKNOWN("?"),
	UG_PER_KG("μg/kg"),
	MG_PER_KG("mg/kg"),
	G_PER_KG("g/kg"),
	UI_PER_KG("UI/kg"),
	UG_PER_M2("μg/m²"),
	PERCENTAGE("%"),
	;

	companion object {
		@JvmStatic
		fun parse(dbValue: String?): DrugDosageUnit {
			return try {
				// Matching is exact: "MG_PER_KG" matches, but "mg_per_kg" and null both give
				// UNKNOWN.
				dbValue?.let { valueOf(it) } ?: UNKNOWN
			} catch (e: IllegalArgumentException) {
				UNKNOWN
			}
		}
	}
}
