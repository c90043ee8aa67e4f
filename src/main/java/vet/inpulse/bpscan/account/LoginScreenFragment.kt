/*
 * Runs the sign-in. The login button calls login, which shows a blocking progress dialog and sends
 * the trimmed e-mail and the password to the cloud controller on an I/O thread. The answer is
 * handled on the main thread. Success closes the dialog and passes the session to AccountActivity.
 * Failure closes it and shows the error's message in an alert. The subscription, the progress
 * dialog and the alert all go into the fragment's disposables.
 */
package vet.inpulse.bpscan.account

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.BpScanApplication
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.LoginScreenBinding
import vet.inpulse.bpscan.utils.RunnableDisposable
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.cloud.AuthSession

/**
 * Sign-in with the e-mail checked on the welcome screen and its password. The cloud controller
 * keeps the session (AndroidAuthSessionProvider stores it as the account), and AccountActivity
 * hands it to the account manager request that opened the screens.
 */
class LoginScreenFragment : BaseFragment(R.layout.login_screen) {
    private val binding by viewBinding(LoginScreenBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The e-mail comes from the "email" argument, the same key CreateAccountFragmentArgs
        // reads, and is filled again on every view creation.
        binding.email.setText(requireArguments().getString("email"))
        binding.login.setOnClickListener { onLoginClick(this, it) }
        binding.forgotPassword.setOnClickListener { onForgotPasswordClick(this, it) }
    }

    private fun login() {
        // The last two arguments make the dialog indeterminate and not cancelable, so the user
        // can't start a second request while one runs.
        val progressDialog = ProgressDialog.show(
            requireActivity(), getString(R.string.login), getString(R.string.loading), true, false
        )
        // Only the e-mail is trimmed; the password is sent as typed, spaces included.
        cloudController.login(binding.email.text.toString().trim(), binding.password.text.toString())
            .subsIoObserveMain()
            .doOnSubscribe { onLoginStarted(this, it) }
            .subscribe(
                { session -> onLoginSessionReceived(this, progressDialog, session) },
                { e -> onLoginError(progressDialog, this, e) }
            )
        // Disposing the fragment's disposables also closes this dialog, so a dialog still open
        // when they are disposed goes with them.
        disposables.add(RunnableDisposable { progressDialog.dismiss() })
    }

    companion object {
        @JvmStatic
        fun onLoginClick(fragment: LoginScreenFragment, view: View) = fragment.login()

        /** The app has no password reset of its own: the account server, where it signs in, recovers the password. */
        @JvmStatic
        fun onForgotPasswordClick(fragment: LoginScreenFragment, view: View) =
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BpScanApplication.instance().accountApiUrl)))

        /** The request ends with the fragment. */
        @JvmStatic
        fun onLoginStarted(fragment: LoginScreenFragment, disposable: Disposable) {
            fragment.disposables.add(disposable)
        }

        @JvmStatic
        fun onLoginSessionReceived(fragment: LoginScreenFragment, dialog: ProgressDialog, session: AuthSession) {
            // Both outcomes close the progress dialog before anything else.
            dialog.dismiss()
            (fragment.requireActivity() as AccountActivity).onLoginSuccess(session)
        }

        @JvmStatic
        fun onLoginError(dialog: ProgressDialog, fragment: LoginScreenFragment, error: Throwable) {
            dialog.dismiss()
            // For an exception without a message, error.message.toString() shows the text "null".
            MaterialAlertDialogBuilder(fragment.requireActivity())
                .setTitle(R.string.error)
                .setMessage(error.message.toString())
                .show()
                .disposeTo(fragment.disposables)
            Timber.e(error)
        }
    }
}
