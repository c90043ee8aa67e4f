package vet.inpulse.bpscan

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import vet.inpulse.bpscan.utils.AccountUtils
import vet.inpulse.bpscan.utils.subsIoObserveMain

/**
 * The launcher: opens the main screen for the stored account, or asks the account manager to add
 * one first, which opens AccountActivity through the app's authenticator.
 */
class LaunchActivity : AppCompatActivity() {
    private val disposables = CompositeDisposable()
    private val accountManager by lazy { AccountManager.get(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.MyTheme_DayNight)
        super.onCreate(savedInstanceState)
        lookUpAccount()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun lookUpAccount() {
        val account = accountManager.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE).firstOrNull()
        if (account != null) {
            initializeSession(account)
            return
        }
        disposables.add(
            Single.fromCallable {
                val result = accountManager.addAccount(
                    BpScanApplication.BPSCAN_ACCOUNT_TYPE, BpScanApplication.KEY_ANDROID_TOKEN_TYPE,
                    null, null, this, null, null
                ).result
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

    private fun initializeSession(account: Account) {
        disposables.add(
            Single.fromCallable {
                accountManager.blockingGetAuthToken(account, BpScanApplication.KEY_ANDROID_TOKEN_TYPE, true)
            }.flatMapCompletable { token -> AccountUtils.extractDataAndInitializeSession(accountManager, token, account) }
                .subsIoObserveMain()
                .subscribe(AccountAction(this, account, 1), LaunchErrorConsumer(this, 0))
        )
    }

    private fun showFailure(error: Throwable) {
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
        fun onAuthorizedAccount(activity: LaunchActivity, account: Account) = activity.initializeSession(account)

        /** The session is set: the main screen opens in place of this one. */
        @JvmStatic
        fun onAccountReady(activity: LaunchActivity, account: Account) {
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
