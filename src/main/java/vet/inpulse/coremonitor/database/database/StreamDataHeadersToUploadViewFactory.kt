/*
 * Builds a StreamDataHeaderView from seven values, serving as the row factory for headers selected
 * for upload.
 */
package vet.inpulse.coremonitor.database.database

import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.model.StreamDataType
import java.util.UUID

internal object StreamDataHeadersToUploadViewFactory : Function7<
    UUID,
    StreamDataType,
    String,
    Long,
    Long,
    Long,
    UUID?,
    StreamDataHeaderView> {
    /**
     * The values go to the constructor unchanged and in order. The types allow only orgId to be
     * null, so every other value must be present.
     */
    override fun invoke(
    recordId: UUID,
    streamType: StreamDataType,
    streamId: String,
    endTimestamp: Long,
    samplingRate: Long,
    samples: Long,
    orgId: UUID?
  ): StreamDataHeaderView = StreamDataHeaderView(
    recordId,
    streamType,
    streamId,
    endTimestamp,
    samplingRate,
    samples,
    orgId
  )
}
