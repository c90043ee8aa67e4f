package vet.inpulse.coremonitor.repository.implementation

import java.util.UUID

import vet.inpulse.coremonitor.model.StreamDataType

/** Returns the stream ID argument and ignores all the others. */
internal val firstRecordStreamId =
    { _: UUID, _: StreamDataType, streamId: String, _: Long, _: Long, _: Long, _: UUID? -> streamId }
