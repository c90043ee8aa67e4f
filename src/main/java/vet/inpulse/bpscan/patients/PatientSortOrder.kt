/*
 * Direction each PatientSorter variant uses to choose ascending or descending order.
 */
package vet.inpulse.bpscan.patients

enum class PatientSortOrder {
  ASCENDING,
  DESCENDING,
}
