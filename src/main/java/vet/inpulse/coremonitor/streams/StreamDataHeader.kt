/*
 * Describes one stored stream of a record and works out its sync state from the local and server
 * modification times.
 */
package vet.inpulse.coremonitor.streams

import java.util.UUID

import vet.inpulse.coremonitor.model.StreamDataType

data class StreamDataHeader(
    val recordId: UUID,
    val streamType: StreamDataType,
    val streamId: String,
    val size: Long,
    val lastModified: Long,
    val serverLastModified: Long = 0
) {
    fun getReference() = "<RecordId: $recordId, StreamId: $streamId, StreamType: ${streamType.name}>"

    /**
     * A zero timestamp means that side has no copy: lastModified 5 with serverLastModified 0 gives
     * LOCAL_ONLY, and two nonzero values give FULLY_SYNCHRONIZED.
     */
    fun status(): StreamDataStatus {
        return when {
            lastModified == 0L && serverLastModified == 0L -> StreamDataStatus.NO_DATA_AVAILABLE
            lastModified == 0L && serverLastModified > 0L -> StreamDataStatus.SERVER_ONLY
            lastModified > 0L && serverLastModified == 0L -> StreamDataStatus.LOCAL_ONLY
            else -> StreamDataStatus.FULLY_SYNCHRONIZED
        }
    }
}
