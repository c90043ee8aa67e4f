package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType

/**
 * Positional pass-through to the header view; reordering the Long arguments would silently swap
 * start, end and count.
 */
internal object RecordStreamDataHeaderViewFactory : Function7<UUID, StreamDataType, String, Long,
    Long, Long, UUID?, StreamDataHeaderView> {
  override fun invoke(
    recordId_: UUID,
    streamType: StreamDataType,
    streamId: String,
    p4: Long,
    p5: Long,
    p6: Long,
    p7: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId_,
    streamType,
    streamId,
    p4,
    p5,
    p6,
    p7
  )
}
