/*
 * Same shape as StreamFileSyncRequest: a stream header, a SyncAction and a StreamFileInfo list.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.streams.StreamDataHeader

data class StreamFileSyncResponse(
    val response: StreamDataHeader,
    val action: SyncAction,
    val fileInfo: List<StreamFileInfo>,
)
