/*
 * Outcome of a file download: either the saved file or the error.
 */
package vet.inpulse.coremonitor.cloud

import java.io.File

sealed class FileDownloadResult {
    data class Success(val file: File) : FileDownloadResult()
    data class Error(val e: Throwable) : FileDownloadResult()
}
