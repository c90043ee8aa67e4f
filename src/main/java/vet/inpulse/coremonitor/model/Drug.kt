/*
 * Drug record holding Portuguese, English and Spanish names and variant strings, classification
 * ids and a suggested dosage unit.
 */
package vet.inpulse.coremonitor.model

data class Drug(
	val id: Int,

	val namePT: String,
	val variantsPT: String,

	val nameEN: String,
	val variantsEN: String,

	val nameES: String,
	val variantsES: String,

	val isActive: Boolean,

	val classificationIds: List<Int>,

	val suggestedDosageUnit: DrugDosageUnit,
) {

	data class Classification(
		val id: Int,
		val pt: String,
		val en: String,
		val es: String,
	)
}
