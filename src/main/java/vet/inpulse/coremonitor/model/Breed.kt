/*
 * Breed record whose names and '+'-separated variants are merged into one set, so repeated names
 * appear once.
 */
package vet.inpulse.coremonitor.model

data class Breed(
	val id: Int,
	val speciesId: Int,
	val pt: String,
	val en: String,
	val es: String,
	val rawVariants: String,
	val active: Boolean,
) {

	val variants = rawVariants.split("+")

	val allNames = mutableSetOf(en, pt, es).apply { addAll(variants) }
}
