/*
 * A Robolectric shadow of AccountManager that extends the authenticating shadow. On explicit
 * account removal it sets the current thread's interrupt flag after the inherited removal. Tests
 * opt in through a @Config shadows entry.
 */
package vet.inpulse.bpscan.sync

import android.accounts.Account
import android.accounts.AccountManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import vet.inpulse.bpscan.account.ShadowAuthenticatingAccountManager

/**
 * Robolectric's AccountManager plus what the sync framework does when an account goes: it cancels
 * the account's running sync, which interrupts the sync thread (AbstractThreadedSyncAdapter
 * .onSyncCanceled). A test runs onPerformSync on its own thread, so AndroidAuthSessionProvider
 * .invalidateSession's wait before exitProcess ends in InterruptedException and the JVM lives on.
 */
@Implements(AccountManager::class)
class ShadowSyncCancellingAccountManager : ShadowAuthenticatingAccountManager() {
    /**
     * The interrupt comes after super's removal, whose result is returned unchanged; the flag
     * stays set on the thread that removed the account, the same thread runSync uses for
     * onPerformSync.
     */
    @Implementation
    override fun removeAccountExplicitly(account: Account): Boolean =
        super.removeAccountExplicitly(account).also { Thread.currentThread().interrupt() }
}
