/*
 * Direction applied by each VetSorter variant to order the vet list.
 */
package vet.inpulse.bpscan.vets

enum class VetSortOrder {
    ASCENDING, DESCENDING
}
