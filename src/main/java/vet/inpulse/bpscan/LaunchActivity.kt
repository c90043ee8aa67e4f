/*
 * Routes the app's start: it looks for a stored account, adds one through the account manager if
 * none exists, then fetches an auth token, sets up the session and, after a fresh sign-in,
 * downloads the catalogue. Each step is an Rx chain kept in disposables whose results go to
 * AccountAction or LaunchErrorConsumer. The companion functions, static for Java callers, take the
 * activity explicitly and carry the flow on.
 */
package vet.inpulse.bpscan

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import timber.log.Timber
import vet.inpulse.bpscan.utils.AccountUtils
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.cloud.SyncManager

/**
 * The launcher: opens the main screen for the stored account, or asks the account manager to add
 * one first, which opens AccountActivity through the app's authenticator.
 */
class LaunchActivity : AppCompatActivity(), KoinComponent {
    private val disposables = CompositeDisposable()
    private val accountManager by lazy { AccountManager.get(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before the window is created.
        setTheme(R.style.MyTheme_DayNight)
        super.onCreate(savedInstanceState)
        lookUpAccount()
    }

    override fun onDestroy() {
        // Cancels chains still running so no callback reaches a destroyed activity; clear, unlike
        // dispose, leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }

    private fun lookUpAccount() {
        // Only the first account of the app's type is used.
        val account = accountManager.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE).firstOrNull()
        if (account != null) {
            initializeSession(account)
            return
        }
        disposables.add(
            Single.fromCallable {
                // getResult blocks until the sign-in flow ends; passing this activity lets the
                // account manager start the sign-in screen itself.
                val result = accountManager.addAccount(
                    BpScanApplication.BPSCAN_ACCOUNT_TYPE, BpScanApplication.KEY_ANDROID_TOKEN_TYPE,
                    null, null, this, null, null
                ).result
                // A missing name or type throws inside fromCallable and reaches
                // LaunchErrorConsumer as an error.
                Account(
                    result.getString(AccountManager.KEY_ACCOUNT_NAME)!!,
                    result.getString(AccountManager.KEY_ACCOUNT_TYPE)!!
                )
            }.subsIoObserveMain().subscribe(
                { added -> AccountAction(this, added, 0).run() },
                LaunchErrorConsumer(this, 1)
            )
        )
    }

    private fun initializeSession(account: Account, added: Boolean = false) {
        disposables.add(
            Single.fromCallable {
                // true asks the account manager to post a notification when authentication fails.
                accountManager.blockingGetAuthToken(account, BpScanApplication.KEY_ANDROID_TOKEN_TYPE, true)
            }.flatMapCompletable { token -> AccountUtils.extractDataAndInitializeSession(accountManager, token, account) }
                .andThen(if (added) synchronizeStaticData() else Completable.complete())
                .subsIoObserveMain()
                .subscribe(AccountAction(this, account, 1), LaunchErrorConsumer(this, 0))
        )
    }

    /**
     * The catalogue (species, breeds, drugs) a sign-in brings before the first sync saves the patients
     * that point at it; a failure is logged and the start goes on.
     */
    private fun synchronizeStaticData(): Completable =
        get<SyncManager>().synchronizeStaticData().ignoreElements().doOnError { Timber.e(it) }.onErrorComplete()

    private fun showFailure(error: Throwable) {
        // Try again restarts from the account lookup; cancelling the dialog closes the launcher.
        AlertDialog.Builder(this)
            .setTitle(R.string.error_occurred)
            .setMessage(error.message ?: error.toString())
            .setPositiveButton(R.string.try_again) { _, _ -> lookUpAccount() }
            .setOnCancelListener { finish() }
            .show()
    }

    companion object {
        /** The account was added (signed in): its session is set up next. */
        @JvmStatic
        fun onAuthorizedAccount(activity: LaunchActivity, account: Account) = activity.initializeSession(account, added = true)

        /** The session is set: the main screen opens in place of this one. */
        @JvmStatic
        fun onAccountReady(activity: LaunchActivity, account: Account) {
            // No animation, so the main screen replaces the launcher without a transition;
            // finishing keeps the launcher off the back stack.
            activity.startActivity(
                Intent(activity, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            )
            activity.finish()
        }

        @JvmStatic
        fun onAuthTokenFailed(activity: LaunchActivity, error: Throwable) = activity.showFailure(error)

        @JvmStatic
        fun onAccountLookupFailed(activity: LaunchActivity, error: Throwable) = activity.showFailure(error)
    }
}
