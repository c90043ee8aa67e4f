/*
 * Runs the account sync for the framework: it takes the cached auth token, restores the session,
 * then runs the database synchronization and blocks until it ends. The companion helpers report
 * the start, each element, errors and completion; they post a running flag and a one-shot result
 * event on the application and log progress. A missing token is reported to the framework as an
 * auth failure instead.
 */
package vet.inpulse.bpscan.sync

import android.accounts.AccountManager
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import android.accounts.Account
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.reactivestreams.Subscription
import retrofit2.HttpException
import timber.log.Timber
import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.bpscan.utils.AccountUtils
import vet.inpulse.bpscan.utils.Event
import vet.inpulse.bpscan.utils.SyncError
import vet.inpulse.bpscan.utils.SyncNetworkError
import vet.inpulse.bpscan.utils.SyncSuccess
import vet.inpulse.coremonitor.cloud.SyncElement
import vet.inpulse.coremonitor.cloud.SyncManager

class SyncAdapter : AbstractThreadedSyncAdapter, KoinComponent {
  /**
   * Looked up once per adapter and used to read the cached token on each sync.
   */
  private val manager: AccountManager

  constructor(context: Context, autoInitialize: Boolean) : super(context, autoInitialize) {
    manager = AccountManager.get(context)
  }

  constructor(context: Context, autoInitialize: Boolean, allowParallelSyncs: Boolean) : super(context, autoInitialize, allowParallelSyncs) {
    manager = AccountManager.get(context)
  }

  override fun onPerformSync(account: Account, extras: Bundle, authority: String, provider: ContentProviderClient, syncResult: SyncResult) {
    val authToken = manager.peekAuthToken(account, "bpscan.android_token_type")
    if (authToken == null) {
      // Tells the sync framework that the sync failed on authentication; no session restore or
      // synchronization is attempted.
      syncResult.stats.numAuthExceptions = 1
      return
    }

    // A deferred Completable that does nothing until the blockingSubscribe below, where a buffer
    // size of 1 pulls sync elements one at a time.
    val session = AccountUtils.extractDataAndInitializeSession(manager, authToken, account)

    val app = BpScanApplication.instance()
    val syncManager = get<SyncManager>()

    // blockingSubscribe keeps onPerformSync running until the sync ends, because the framework
    // treats a return as completion. The sync starts once the session's organization is set.
    session.andThen(syncManager.synchronizeDatabase(true))
      .doOnSubscribe { markSyncStarted(app, it) }
      .blockingSubscribe(
        { logSyncElement(it) },
        { error -> handleSyncError(app, this, error) },
        { markSyncComplete(app) },
        1
      )
  }

  companion object {
    @JvmStatic
    fun markSyncStarted(app: BpScanApplication, subscription: Subscription) {
      app.syncStatus.postValue(true)
      Timber.d("Sync Started")
    }

    @JvmStatic
    fun logSyncElement(element: SyncElement) {
      Timber.v("Sync -> $element")
    }

    @JvmStatic
    fun handleSyncError(app: BpScanApplication, adapter: SyncAdapter, error: Throwable) {
      Timber.d("Sync Error")
      // Unwraps one level of cause, so an exception wrapping an IOException still counts as a
      // network error.
      val realError = if (error.cause != null) error.cause!! else error

      app.syncStatus.postValue(false)

      // Network errors post SyncNetworkError without error logging; any other error posts
      // SyncError and is logged.
      if (realError is TimeoutException || realError is IOException || realError is SocketTimeoutException) {
        app.syncResult.postValue(Event(SyncNetworkError))
      } else {
        app.syncResult.postValue(Event(SyncError))
        Timber.e(realError)
      }

      // Checked on the unwrapped error's message text; an unauthorized response invalidates the
      // session held by AndroidAuthSessionProvider.
      if (realError is HttpException && realError.message!!.contains("HTTP 401 Unauthorized")) {
        adapter.get<AndroidAuthSessionProvider>().invalidateSession()
      }
    }

    @JvmStatic
    fun markSyncComplete(app: BpScanApplication) {
      // Clears the running flag before posting the success event, as the error path does before
      // its own event.
      app.syncStatus.postValue(false)
      app.syncResult.postValue(Event(SyncSuccess))
      Timber.d("Sync Complete")
    }
  }
}
