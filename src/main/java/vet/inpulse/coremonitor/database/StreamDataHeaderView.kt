/*
 * Holds one stream's header fields for a record, and prints them one per line through a
 * margin-trimmed template instead of the default single-line data class string.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID
import vet.inpulse.coremonitor.model.StreamDataType

data class StreamDataHeaderView(
    val recordId: UUID,
    val streamType: StreamDataType,
    val streamId: String,
    val size: Long,
    val lastModified: Long,
    val serverLastModified: Long,
    val orgId: UUID?,
) {
  override fun toString(): String = """
  |StreamDataHeaderView [
  |  recordId: $recordId
  |  streamType: $streamType
  |  streamId: $streamId
  |  size: $size
  |  lastModified: $lastModified
  |  serverLastModified: $serverLastModified
  |  orgId: $orgId
  |]
  """.trimMargin()
}
