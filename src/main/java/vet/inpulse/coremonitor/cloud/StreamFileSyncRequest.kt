/*
 * Pairs a stream header with a SyncAction and the StreamFileInfo entries it covers.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.streams.StreamDataHeader

data class StreamFileSyncRequest(
    val response: StreamDataHeader,
    val action: SyncAction,
    val fileInfo: List<StreamFileInfo>,
)
