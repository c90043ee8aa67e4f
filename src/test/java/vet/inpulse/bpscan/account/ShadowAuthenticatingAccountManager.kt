package vet.inpulse.bpscan.account

import android.accounts.Account
import android.accounts.AccountManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Robolectric's AccountManager with notifyAccountAuthenticated, which AndroidAuthSessionProvider.saveSession
 * calls and Robolectric leaves to the framework (no account service there): use with
 * `@Config(shadows = [ShadowAuthenticatingAccountManager::class])` in tests that sign in.
 */
@Implements(AccountManager::class)
open class ShadowAuthenticatingAccountManager : ShadowAccountManager() {
    @Implementation
    fun notifyAccountAuthenticated(account: Account): Boolean = true
}
