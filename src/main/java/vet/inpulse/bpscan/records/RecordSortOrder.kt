/*
 * Direction of a record sort, ascending or descending by its key.
 */
package vet.inpulse.bpscan.records

enum class RecordSortOrder {
    ASCENDING,
    DESCENDING
}
