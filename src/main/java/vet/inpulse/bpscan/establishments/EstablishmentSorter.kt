/*
 * Sort choices for the establishment list; its only case orders by name in a given direction.
 */
package vet.inpulse.bpscan.establishments

sealed class EstablishmentSorter {
    data class NameSort(val order: EstablishmentSortOrder) : EstablishmentSorter()
}
