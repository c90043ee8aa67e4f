package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType

/**
 * Passes the seven decoded columns straight through in order; positional arguments must match the
 * view's constructor.
 */
internal object StreamDataHeaderViewFactory : Function7<UUID, StreamDataType, String, Long, Long,
    Long, UUID?, StreamDataHeaderView> {
  override fun invoke(
    recordId: UUID,
    streamType: StreamDataType,
    streamId: String,
    p4: Long,
    p5: Long,
    p6: Long,
    p7: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId,
    streamType,
    streamId,
    p4,
    p5,
    p6,
    p7
  )
}
