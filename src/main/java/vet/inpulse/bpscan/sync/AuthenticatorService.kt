/*
 * Builds an AccountAuthenticator on creation and returns its binder on bind, so the system account
 * framework can reach it.
 */
package vet.inpulse.bpscan.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticatorService : Service() {
  private var authenticator: AccountAuthenticator? = null

  override fun onCreate() {
    super.onCreate()
    authenticator = AccountAuthenticator(this)
  }

  override fun onBind(intent: Intent): IBinder? = authenticator!!.iBinder
}
