/*
 * Reports the outcome of syncing one stream: success with its header, or an error that keeps the
 * header along with every collected failure.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.streams.StreamDataHeader

sealed class StreamDataSyncResult {
    data class Success(val header: StreamDataHeader): StreamDataSyncResult()
    data class Error(val header: StreamDataHeader, val errors: List<Throwable>): StreamDataSyncResult()
}
