/*
 * Hosts the account screen and, when the account manager started it, reports the login outcome
 * back. onCreate takes the authenticator response from the launching intent and tells it the
 * request is continuing. onLoginSuccess puts the account name, account type and token into a
 * result intent, keeps its extras as the result bundle, and finishes. finish then sends that
 * bundle, or a cancel error if no bundle was set, and clears the response.
 */
package vet.inpulse.bpscan.account

import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.cloud.AuthSession

class AccountActivity : AppCompatActivity() {
    private var mAccountAuthenticatorResponse: AccountAuthenticatorResponse? = null
    /**
     * Stays null until onLoginSuccess runs, so leaving the screen any other way reports
     * ERROR_CODE_CANCELED to the caller.
     */
    private var mResultBundle: Bundle? = null
    private fun setAccountAuthenticatorResult(result: Bundle?) {
        mResultBundle = result
    }

    override fun finish() {
        if (mAccountAuthenticatorResponse != null) { // send the result bundle back if set, otherwise send an error.
            if (mResultBundle != null) {
                mAccountAuthenticatorResponse!!.onResult(mResultBundle!!)
            } else {
                mAccountAuthenticatorResponse!!.onError(
                    AccountManager.ERROR_CODE_CANCELED,
                    "canceled"
                )
            }
            // Cleared so that a second finish call does not answer the same response again.
            mAccountAuthenticatorResponse = null
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the activity was not launched through the account manager; finish then reports
        // nothing and only closes the screen.
        mAccountAuthenticatorResponse = intent.getParcelableExtra(
            AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE
        )
        if (mAccountAuthenticatorResponse != null) {
            mAccountAuthenticatorResponse!!.onRequestContinued()
        }
        setTheme(R.style.MyTheme_DayNight)
        setContentView(R.layout.activity_account)
    }

    fun onLoginSuccess(session: AuthSession) {
        val accountName = session.email
        // Despite its name this holds the session's access token, which is sent under
        // KEY_AUTHTOKEN.
        val authtokenType = session.accessToken
        val intent = Intent()
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
        intent.putExtra(
            AccountManager.KEY_ACCOUNT_TYPE,
            BpScanApplication.BPSCAN_ACCOUNT_TYPE
        )
        intent.putExtra(AccountManager.KEY_AUTHTOKEN, authtokenType)
        // These extras are what finish later passes to onResult, so they must be set before finish
        // is called.
        setAccountAuthenticatorResult(intent.extras)
        setResult(RESULT_OK, intent)
        finish()
    }
}
