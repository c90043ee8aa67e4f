/*
 * Sealed set of four download outcomes, so a `when` over it must cover each one.
 */
package vet.inpulse.coremonitor.cloud

import vet.inpulse.coremonitor.streams.StreamDataHeader

sealed class StreamDownloadResult {
    data class Success(val headers: Set<StreamDataHeader>) : StreamDownloadResult()
    data class AlreadyDownloaded(val headers: Set<StreamDataHeader>) : StreamDownloadResult()
    /**
     * The only outcome that carries sync errors instead of stream headers.
     */
    data class Error(val errorList: List<StreamDataSyncResult.Error>) : StreamDownloadResult()

    data class NoDataOnServer(val headers: Set<StreamDataHeader>): StreamDownloadResult()
}
