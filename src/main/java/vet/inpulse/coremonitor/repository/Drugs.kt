/*
 * Bundles a drug list with optional classifications and drug combinations, both defaulting to
 * empty.
 */
package vet.inpulse.coremonitor.repository

import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination

data class Drugs(
    val drugs: List<Drug>,
    val classifications: List<Drug.Classification> = emptyList(),
    val combinedDrugs: List<DrugCombination> = emptyList()
)
