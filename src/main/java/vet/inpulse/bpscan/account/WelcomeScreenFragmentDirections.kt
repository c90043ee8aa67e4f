/*
 * Defines the two navigation actions from the welcome screen, to login and to account creation.
 * Each action carries the entered email, which is written into a Bundle under the key "email".
 */
package vet.inpulse.bpscan.account

import android.os.Bundle
import androidx.navigation.NavDirections
import vet.inpulse.bpscan.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class WelcomeScreenFragmentDirections private constructor() {
  data class ActionWelcomeScreenFragmentToLoginScreenFragment(
    val email: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_welcomeScreenFragment_to_loginScreenFragment

    /**
     * A new Bundle is built on every read, so callers cannot share or alter a stored one.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  data class ActionWelcomeScreenFragmentToCreateAccountFragment(
    val email: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_welcomeScreenFragment_to_createAccountFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  companion object {
    /**
     * Returned as NavDirections so callers pass it straight to navigation without knowing the concrete
     * action.
     */
    fun actionWelcomeScreenFragmentToLoginScreenFragment(email: String): NavDirections =
        ActionWelcomeScreenFragmentToLoginScreenFragment(email)

    /**
     * Same shape as the login action, differing only in the action id.
     */
    fun actionWelcomeScreenFragmentToCreateAccountFragment(email: String): NavDirections =
        ActionWelcomeScreenFragmentToCreateAccountFragment(email)
  }
}
