/*
 * Builds a StreamDataHeaderView from seven header values, for use as the row factory of the
 * matching cursor mapper.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType
import java.util.UUID

internal object StreamDataHeaderViewFactory : Function7<
    UUID,
    StreamDataType,
    String,
    Long,
    Long,
    Long,
    UUID?,
    StreamDataHeaderView> {
    /**
     * The arguments go to the constructor unchanged and in the same order. Only orgId may be null,
     * since the other parameter types are non-nullable.
     */
    override fun invoke(
    recordId_: UUID,
    streamType_: StreamDataType,
    streamId_: String,
    endTimestamp: Long,
    samplingRate: Long,
    samples: Long,
    orgId: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId_,
    streamType_,
    streamId_,
    endTimestamp,
    samplingRate,
    samples,
    orgId
  )
}
