/*
 * Builds a StreamDataHeaderView from seven positional values, passing each unchanged; its type
 * matches the mapper lambda the stream-data-header cursor mappers take.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType

internal object RecordStreamDataHeaderViewFactory : Function7<UUID, StreamDataType, String, Long,
    Long, Long, UUID?, StreamDataHeaderView> {
  /**
   * Only orgId may be null.
   */
  override fun invoke(
    recordId_: UUID,
    streamType: StreamDataType,
    streamId: String,
    size: Long,
    lastModified: Long,
    serverLastModified: Long,
    orgId: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId_,
    streamType,
    streamId,
    size,
    lastModified,
    serverLastModified,
    orgId
  )
}
