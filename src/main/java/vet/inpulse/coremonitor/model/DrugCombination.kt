/*
 * Groups drug ids under one combination id with an optional name.
 */
package vet.inpulse.coremonitor.model

data class DrugCombination(
	val id: Int,
	val drugIds: List<Int>,
	val name: String?,
)
