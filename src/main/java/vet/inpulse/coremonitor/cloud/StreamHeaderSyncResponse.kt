/*
 * Carries a stream's identity plus its size and serverLastModified values.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.model.StreamDataType
import java.util.UUID

data class StreamHeaderSyncResponse(
    val recordId: UUID,
    val type: StreamDataType,
    val streamId: String,
    val size: Long,
    val serverLastModified: Long,
) {
    /**
     * Rebuilt on every read and uses only the identity fields, never size or serverLastModified.
     */
    val reference: String
        get() = "<RecordId: ${recordId}, StreamId: ${streamId}, StreamType: ${type.name}>"
}
