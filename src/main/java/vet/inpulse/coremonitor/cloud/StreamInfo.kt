/*
 * Identifies a stream by record UUID, StreamDataType and string id.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.model.StreamDataType
import java.util.UUID

data class StreamInfo(
    val recordId: UUID,
    val type: StreamDataType,
    val id: String,
)
