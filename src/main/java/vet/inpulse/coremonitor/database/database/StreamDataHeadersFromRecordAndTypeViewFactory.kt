/*
 * Builds a StreamDataHeaderView from seven values, serving as the row factory for headers selected
 * by record and stream type.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType
import java.util.UUID

internal object StreamDataHeadersFromRecordAndTypeViewFactory : Function7<
    UUID,
    StreamDataType,
    String,
    Long,
    Long,
    Long,
    UUID?,
    StreamDataHeaderView> {
    /**
     * The values pass straight into the constructor in the same order. Only orgId may be null,
     * since every other parameter is non-nullable.
     */
    override fun invoke(
    recordId_: UUID,
    streamType_: StreamDataType,
    streamId: String,
    endTimestamp: Long,
    samplingRate: Long,
    samples: Long,
    orgId: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId_,
    streamType_,
    streamId,
    endTimestamp,
    samplingRate,
    samples,
    orgId
  )
}
