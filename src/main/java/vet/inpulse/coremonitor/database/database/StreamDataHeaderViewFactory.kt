/*
 * Creates a StreamDataHeaderView from seven values passed through unchanged in order, matching the
 * mapper lambda type of the stream-data-header cursor mappers.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType

internal object StreamDataHeaderViewFactory : Function7<UUID, StreamDataType, String, Long, Long,
    Long, UUID?, StreamDataHeaderView> {
  /**
   * Every argument is required except orgId.
   */
  override fun invoke(
    recordId: UUID,
    streamType: StreamDataType,
    streamId: String,
    size: Long,
    lastModified: Long,
    serverLastModified: Long,
    orgId: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId,
    streamType,
    streamId,
    size,
    lastModified,
    serverLastModified,
    orgId
  )
}
