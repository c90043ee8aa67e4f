/*
 * Direction used by EstablishmentSorter.NameSort when ordering establishments by name.
 */
package vet.inpulse.bpscan.establishments

enum class EstablishmentSortOrder {
    ASCENDING, DESCENDING
}
