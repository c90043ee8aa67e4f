/*
 * Chooses the record sort key, reference code or start date, plus its direction.
 */
package vet.inpulse.bpscan.records

sealed class RecordSorter {
    data class RefCodeSort(val order: RecordSortOrder): RecordSorter()
    data class DateSort(val order: RecordSortOrder): RecordSorter()
}
