/*
 * Lists cache kinds, each pairing a relative folder name with a size in megabytes.
 */
package vet.inpulse.bpscan

enum class RecordDataCacheType (val relativeFolder: String, val sizeInMb: Long) {
    RECORD_PDF("pdf", 10),
    CHART_IMAGE("chartimage", 5)
}
