/*
 * Selects which field vets are sorted on, and each variant carries its own ascending or descending
 * order.
 */
package vet.inpulse.bpscan.vets

sealed class VetSorter {
    data class NameSort(val order: VetSortOrder) : VetSorter()
    data class EmailSort(val order: VetSortOrder) : VetSorter()
}
