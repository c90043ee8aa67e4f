/*
 * Either one drug with its classifications, or a numbered, optionally named combination of several
 * single drugs.
 */
package vet.inpulse.coremonitor.model

sealed class DrugItem {
    data class Single(
        val drug: Drug,
        val classifications: List<Drug.Classification>
    ) : DrugItem()

    data class Combined(
        val id: Int,
        val drugs: List<Single>,
        val name: String?
    ) : DrugItem()
}
