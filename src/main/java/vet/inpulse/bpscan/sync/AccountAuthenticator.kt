/*
 * Answers the account manager's calls for this account type. Adding an account, and asking for a
 * token when none is stored, both return an intent for AccountActivity. That intent carries the
 * response, so the activity can answer the original caller. A stored token is returned at once
 * with the account's name and type. The other operations are unsupported or report nothing.
 */
package vet.inpulse.bpscan.sync

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import vet.inpulse.bpscan.account.AccountActivity

/**
 * The authenticator of bpscan.incloud.vet accounts: adding one opens AccountActivity, which answers
 * the request through its AccountAuthenticatorResponse; a token is the one stored at sign-in.
 */
class AccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    /**
     * The account type, token type, features and options are not read: every add goes to the
     * sign-in screen.
     */
    override fun addAccount(
        response: AccountAuthenticatorResponse, accountType: String, authTokenType: String?,
        requiredFeatures: Array<out String>?, options: Bundle?
    ): Bundle = signIn(response)

    /** Without a stored token the user signs in again. */
    override fun getAuthToken(
        response: AccountAuthenticatorResponse, account: Account, authTokenType: String, options: Bundle?
    ): Bundle {
        // peekAuthToken only reads the account manager's cache and does not ask this authenticator
        // for a new token, so this call can't loop back here.
        val token = AccountManager.get(context).peekAuthToken(account, authTokenType) ?: return signIn(response)
        return Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
            putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            putString(AccountManager.KEY_AUTHTOKEN, token)
        }
    }

    /**
     * A result holding KEY_INTENT makes the account manager start that activity instead of
     * returning data. The response extra is what lets AccountActivity deliver its result to the
     * caller.
     */
    private fun signIn(response: AccountAuthenticatorResponse) = Bundle().apply {
        putParcelable(
            AccountManager.KEY_INTENT,
            Intent(context, AccountActivity::class.java)
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        )
    }

    override fun editProperties(response: AccountAuthenticatorResponse, accountType: String): Bundle =
        throw UnsupportedOperationException()

    override fun confirmCredentials(response: AccountAuthenticatorResponse, account: Account, options: Bundle?): Bundle? = null

    override fun getAuthTokenLabel(authTokenType: String): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse, account: Account, authTokenType: String?, options: Bundle?
    ): Bundle = throw UnsupportedOperationException()

    /**
     * Every feature query answers false, so a request that names required features finds no
     * account of this type.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse, account: Account, features: Array<out String>): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
}
