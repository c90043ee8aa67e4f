/*
 * Carries the e-mail into the registration form through the navigation Bundle, under the key
 * "email".
 */
package vet.inpulse.bpscan.account

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments of the registration form: the e-mail checked on the welcome screen.
 */
data class CreateAccountFragmentArgs(val email: String) : NavArgs {
    companion object {
        /**
         * Fails with IllegalArgumentException when the bundle has no "email" string, so a form
         * opened without one stops at once.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateAccountFragmentArgs = CreateAccountFragmentArgs(
            bundle.getString("email") ?: throw IllegalArgumentException("Argument \"email\" is missing")
        )
    }
}
