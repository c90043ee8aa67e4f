/*
 * Background WorkManager job that uploads stored streams. If no session is active, it first
 * restores one from the first account of the app's type and its cached token, waiting until the
 * session is set. With no such account or no cached token it ends as success without uploading.
 * Any exception is logged and reported as failure, which WorkManager does not retry.
 */
package vet.inpulse.bpscan.sync

import android.accounts.AccountManager
import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.utils.AccountUtils
import vet.inpulse.coremonitor.cloud.SyncManager

class StreamDataUploadWorker(
        val context: Context,
        workerParams: WorkerParameters
) : Worker(context, workerParams), KoinComponent {

    override fun doWork(): Result {
        try {
            val sessionProvider = get<AndroidAuthSessionProvider>()

            if (sessionProvider.account == null) {
                val am = AccountManager.get(context)
                val accounts = am.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE)

                if (accounts.isNotEmpty()) {
                    val account = accounts[0]
                    // peekAuthToken only reads the cached token and never prompts, so a missing
                    // token skips the upload.
                    val authToken = am.peekAuthToken(account, "bpscan.android_token_type")
                    if (authToken != null) {
                        AccountUtils.extractDataAndInitializeSession(am, authToken, account).blockingAwait()

                        uploadData()
                    }
                }
            } else {
                uploadData()
            }

            return Result.success()
        } catch (error: Exception) {
            Timber.e(error)
            return Result.failure()
        }
    }

    private fun uploadData() {
        val syncManager = get<SyncManager>()
        // Blocks until every upload stream finishes, collecting the results only to log their
        // count.
        val syncList = syncManager.uploadStreams().toList().blockingGet()
        Log.v("StreamDataUploadWorker", "sync list with ${syncList.size}")
    }
}
