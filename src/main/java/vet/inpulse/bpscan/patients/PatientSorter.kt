/*
 * Selects which patient field the list is sorted by, and each variant carries its own direction.
 */
package vet.inpulse.bpscan.patients

sealed class PatientSorter {
    data class NameSort(val order: PatientSortOrder): PatientSorter()
    data class OwnerSort(val order: PatientSortOrder): PatientSorter()
    data class BreedSort(val order: PatientSortOrder): PatientSorter()
}
