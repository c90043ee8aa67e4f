/*
 * Builds an AuthSession for a signed-in account and hands it to the AndroidAuthSessionProvider
 * obtained from Koin, returning that call's Completable. The account name becomes the email,
 * AccountManager supplies the stored password and four user-data values, and the caller supplies
 * the access token.
 */
package vet.inpulse.bpscan.utils

import android.accounts.Account
import android.accounts.AccountManager
import io.reactivex.rxjava3.core.Completable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import vet.inpulse.bpscan.account.AndroidAuthSessionProvider
import vet.inpulse.coremonitor.cloud.AuthSession

object AccountUtils : KoinComponent {
    fun extractDataAndInitializeSession(
        accountManager: AccountManager,
        token: String,
        account: Account
    ): Completable = account.name.let { email ->
        val password = accountManager.getPassword(account)

        // getUserData returns null for a key that was never stored on the account, so each of
        // these four values may be null.
        val accountId = accountManager.getUserData(account, "bpscan.account_id")
        val type = accountManager.getUserData(account, "bpscan.token_type")
        val firstName = accountManager.getUserData(account, "bpscan.user_first_name")
        val lastName = accountManager.getUserData(account, "bpscan.user_last_name")

        val session = AuthSession(
            email = email,
            password = password,
            accountId = accountId.toUuid(),
            firstName = firstName,
            lastName = lastName,
            accessToken = token,
            tokenType = type
        )

        get<AndroidAuthSessionProvider>().setAuthSession(session, account)
    }
}
