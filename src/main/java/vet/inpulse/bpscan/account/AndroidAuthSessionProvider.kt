/*
 * Keeps the signed-in session in memory and mirrors it into an Android AccountManager account of
 * the app's type. saveSession stores the password, token and profile fields on that account,
 * replacing any existing account with the same email, then calls setAuthSession. setAuthSession
 * records session and account, tags crash reports with the account id, and returns a Completable
 * that switches the repository to the user's organization once subscribed. updateToken replaces
 * the access token in both places, and invalidateSession cancels all work, removes the account and
 * ends the process.
 */
package vet.inpulse.bpscan.account

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.work.WorkManager

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kotlin.system.exitProcess

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.coremonitor.cloud.AuthSession
import vet.inpulse.coremonitor.cloud.AuthSessionProvider
import vet.inpulse.coremonitor.repository.ClientDataRepository

class AndroidAuthSessionProvider(val context: Context) : AuthSessionProvider, KoinComponent {
    private val accountManager: AccountManager = AccountManager.get(context)
    /**
     * Null until saveSession or setAuthSession runs; updateToken throws while it is null.
     */
    private var session: AuthSession? = null
    var account: Account? = null
        private set

    fun setAuthSession(session: AuthSession, account: Account): Completable {
        this.session = session
        this.account = account
        val crash = get<FirebaseCrashlytics>()
        crash.setUserId(session.accountId.toString())
        val db = get<ClientDataRepository>()
        // Nothing runs until the returned Completable is subscribed; if no local user has this
        // account id it fails with IllegalStateException, otherwise it changes the organization to
        // that user's organizationId.
        return db.loadUserByAccountId(session.accountId)
            .map { user -> user.organizationId }
            .switchIfEmpty(Single.error(IllegalStateException("Organization for accountId ${session.accountId} is not present in database.")))
            .flatMapCompletable { orgId -> db.changeOrganization(orgId) }
    }

    override fun currentSession(): AuthSession? {
        return session
    }

    override fun saveSession(session: AuthSession): AuthSession {
        val email = session.email
        val password = session.password
        val authToken = session.accessToken
        val userData = Bundle().also {
            it.putString("bpscan.token_type", session.tokenType)
            it.putString("bpscan.account_id", session.accountId.toString())
            it.putString("bpscan.user_first_name", session.firstName)
            it.putString("bpscan.user_last_name", session.lastName)
        }
        val newAccount = Account(email, BpScanApplication.BPSCAN_ACCOUNT_TYPE)
        val accounts = accountManager.getAccountsByType(BpScanApplication.BPSCAN_ACCOUNT_TYPE)
        // Matched by name only; the removal below passes newAccount, which is equal to the old one
        // because Account equality uses name and type.
        val oldAccount = accounts.find { it.name == email }
        if (oldAccount != null) {
            // removeAccountExplicitly needs API 22; older versions use removeAccount with no
            // callback or handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                accountManager.removeAccountExplicitly(newAccount)
            } else {
                accountManager.removeAccount(newAccount, null, null)
            }
        }
        accountManager.addAccountExplicitly(newAccount, password, userData);
        accountManager.setAuthToken(newAccount, "bpscan.android_token_type", authToken)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            accountManager.notifyAccountAuthenticated(newAccount)
        }
        setAuthSession(session, newAccount)
        return session
    }

    override fun invalidateSession() {
        // Cancel all scheduled work and remove the account, then terminate the app.
        WorkManager.getInstance(context).cancelAllWork()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccountExplicitly(account)
        } else {
            accountManager.removeAccount(account, null, null)
        }
        // Blocks the calling thread for one second, then exitProcess ends the whole process with
        // status 0, so nothing after this call runs.
        Thread.sleep(1000)
        exitProcess(0)
    }

    override fun updateToken(accessToken: String): AuthSession {
        if (this.session == null) {
            throw IllegalStateException("Can't update token without a session")
        }
        accountManager.setAuthToken(account, BpScanApplication.KEY_ANDROID_TOKEN_TYPE, accessToken)
        // copy keeps every other session field and replaces only the access token.
        this.session = session!!.copy(accessToken = accessToken)
        this.setAuthSession(session = session!!, account = account!!)
        return session!!
    }
}
