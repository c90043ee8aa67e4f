/*
 * Sync states that StreamDataHeader.status derives from its two modification timestamps.
 */
package vet.inpulse.coremonitor.streams

enum class StreamDataStatus {
    LOCAL_ONLY,
    FULLY_SYNCHRONIZED,
    SERVER_ONLY,
    NO_DATA_AVAILABLE
}
