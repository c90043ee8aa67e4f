/*
 * Holds the header of one data stream for a record: its stream type, id, size, and local and
 * server modification times, with a multi-line toString.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.ColumnAdapter

import java.util.UUID

import vet.inpulse.coremonitor.model.StreamDataType

public data class StreamDataHeaderEntity(
  public val recordId: UUID,
  public val streamType: StreamDataType,
  public val streamId: String,
  public val size: Long,
  public val lastModified: Long,
  public val serverLastModified: Long,
) {
  override fun toString(): String = """
  |StreamDataHeaderEntity [
  |  recordId: $recordId
  |  streamType: $streamType
  |  streamId: $streamId
  |  size: $size
  |  lastModified: $lastModified
  |  serverLastModified: $serverLastModified
  |]
  """.trimMargin()

  /**
   * Carries the adapters that store the record UUID as a String column and the stream type as a
   * Long column, converting both ways.
   */
  public class Adapter(
    public val recordIdAdapter: ColumnAdapter<UUID, String>,
    public val streamTypeAdapter: ColumnAdapter<StreamDataType, Long>,
  )
}
