/*
 * Replaces Robolectric's AccountManager with one that runs addAccount through the app's own
 * authenticator service. addAccount posts the service binding to the main looper and returns at
 * once; the returned future reads a CompletableFuture. The response stub completes that future
 * with a result or an error, or starts the screen the authenticator asks for. Callers must idle
 * the main looper for the posted work to run, and must wait on the future from another thread.
 */
package vet.inpulse.bpscan.account

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Robolectric's AccountManager with two parts it leaves to the framework (there is no account service): use with
 * `@Config(shadows = [ShadowAuthenticatingAccountManager::class])` in tests that sign in.
 * - notifyAccountAuthenticated, which AndroidAuthSessionProvider.saveSession calls;
 * - addAccount as the account service runs it (Robolectric answers it itself, asking no authenticator): the
 *   service the manifest declares for the authenticator action is bound and asked to add the account; an intent
 *   it answers is started from the calling activity, and the future ends with what that screen gives its
 *   AccountAuthenticatorResponse. Wait for the result off the main thread, as on a device.
 */
@Implements(AccountManager::class)
open class ShadowAuthenticatingAccountManager : ShadowAccountManager() {
    /**
     * Reports success and records nothing.
     */
    @Implementation
    fun notifyAccountAuthenticated(account: Account): Boolean = true

    @Implementation
    override fun addAccount(
        accountType: String, authTokenType: String?, requiredFeatures: Array<String>?, addAccountOptions: Bundle?,
        activity: Activity?, callback: AccountManagerCallback<Bundle>?, handler: Handler?
    ): AccountManagerFuture<Bundle> {
        // Completed only by the response stub below; the returned future reads it.
        val result = CompletableFuture<Bundle>()
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) {
                // An intent in the bundle means the authenticator wants a screen, so the future is
                // left open; a non-null calling activity is required here.
                val intent = value.getParcelable(AccountManager.KEY_INTENT, Intent::class.java)
                if (intent != null) activity!!.startActivity(intent) else result.complete(value)
            }

            override fun onRequestContinued() {}

            // Canceled maps to OperationCanceledException and any other code to
            // AuthenticatorException, the exceptions AccountManagerFuture.getResult declares.
            override fun onError(errorCode: Int, errorMessage: String) {
                result.completeExceptionally(
                    if (errorCode == AccountManager.ERROR_CODE_CANCELED) OperationCanceledException(errorMessage)
                    else AuthenticatorException(errorMessage)
                )
            }
        }
        // Posted instead of run inline, so addAccount returns before the authenticator is called;
        // nothing happens until the main looper is idled.
        Handler(Looper.getMainLooper()).post {
            val app = RuntimeEnvironment.getApplication()
            // Grants ACCOUNT_MANAGER, the permission held by the caller an authenticator expects.
            shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
            val bind = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName)
            // single() requires exactly one service in the app's package to answer the
            // authenticator action; none or several throw.
            val service = app.packageManager.queryIntentServices(bind, 0).single().serviceInfo.name
            val authenticator = Robolectric.buildService(Class.forName(service).asSubclass(Service::class.java), bind)
                .create().get().onBind(bind)
            // The binder is in-process, so asInterface returns the authenticator itself and
            // addAccount is a direct call; null options become an empty bundle.
            IAccountAuthenticator.Stub.asInterface(authenticator)
                .addAccount(response, accountType, authTokenType, requiredFeatures, addAccountOptions ?: Bundle())
        }
        return object : AccountManagerFuture<Bundle> {
            override fun getResult(): Bundle = unwrap { result.get() }
            override fun getResult(timeout: Long, unit: TimeUnit): Bundle = unwrap { result.get(timeout, unit) }
            /**
             * Cancels only the local future; the authenticator and any screen it opened are not
             * told.
             */
            override fun cancel(mayInterruptIfRunning: Boolean) = result.cancel(mayInterruptIfRunning)
            override fun isCancelled() = result.isCancelled
            override fun isDone() = result.isDone
        }
    }

    /**
     * Unwraps ExecutionException so callers see the cause, e.g. OperationCanceledException, as a
     * real AccountManagerFuture throws it; a CancellationException passes through unchanged.
     */
    private fun unwrap(get: () -> Bundle): Bundle = try {
        get()
    } catch (e: ExecutionException) {
        throw e.cause!!
    }
}
