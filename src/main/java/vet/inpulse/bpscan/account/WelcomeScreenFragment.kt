/*
 * Checks a typed email with the account API and routes the user by the returned code. An enabled
 * account shows a check icon and, after 1500 ms, opens login. A pending confirmation shows a
 * dialog that can resend the token. Any other code offers to create an account. Two flags stop
 * overlapping work: one marks a running check, the other a pending navigation. Each subscription
 * and shown dialog is handed to disposables.
 */
package vet.inpulse.bpscan.account

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber
import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.WelcomeScreenBinding
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.isValidEmail
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.utils.disposeTo

class WelcomeScreenFragment : BaseFragment(R.layout.welcome_screen) {
    /**
     * Set in doOnSubscribe when the check starts. Cleared first thing in both the success and the
     * error handler, so a failed request does not lock the screen.
     */
    private val verifyingEmail = AtomicBoolean(false)
    /**
     * Stays true only during the 1500 ms wait before navigating to login. It is cleared just
     * before navigate, so taps during the wait are ignored.
     */
    private val jumpingToOtherScreen = AtomicBoolean(false)
    private val binding by viewBinding(WelcomeScreenBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pressing Done on the keyboard runs the same check as the button. Returning true consumes
        // only that action, and all others fall through to default handling.
        binding.email.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                verifyEmail()
                true
            } else false
        }
        binding.verifyEmail.setOnClickListener { onVerifyClick(this, it) }
    }

    private fun verifyEmail() {
        // Both flags are read before any state changes. A call while a check or navigation is
        // pending does nothing, not even validation.
        if (jumpingToOtherScreen.get()) return
        if (verifyingEmail.get()) return
        val email = binding.email.text.toString()
        // An invalid address sets the field error and sends no request. A valid one clears any
        // earlier error.
        if (!email.isValidEmail()) {
            binding.emailLayout.error = requireActivity().getString(R.string.invalid_email)
            return
        } else binding.emailLayout.error = null
        // The field is disabled so the checked email cannot change mid-request. The current end
        // icon is saved so every outcome can put it back in place of the spinner.
        binding.email.isEnabled = false
        val oldEndIcon = binding.emailLayout.endIconDrawable
        binding.emailLayout.endIconDrawable = CircularProgressDrawable(requireActivity())
                .apply { DrawableCompat.applyTheme(this, requireActivity().theme) }
                .apply { setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.colorPrimary), ContextCompat.getColor(requireActivity(), R.color.colorAccent)) }
                .apply { start() }

        val checkEmailRequest = accountApi.checkEmail(email)
                .subsIoObserveMain()
                .doOnSubscribe { markVerifying(this, it) }
                .subscribe({
                    binding.email.isEnabled = true
                    verifyingEmail.set(false)
                    binding.emailLayout.endIconDrawable = oldEndIcon
                    // Codes are compared as raw values against EmailCode entries.
                    when (it.code) {
                        // For example, entering a registered, confirmed address shows the check
                        // icon, waits 1.5 s, then navigates with that email as the argument.
                        EmailCode.EMAIL_ENABLED.code -> {
                            binding.emailLayout.setEndIconDrawable(R.drawable.ic_check_black_24dp)
                            Completable.complete()
                                    .delay(1500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnSubscribe { markJumping(this, it) }
                                    .subscribe {
                                        jumpingToOtherScreen.set(false)
                                        findNavController().navigate(WelcomeScreenFragmentDirections.actionWelcomeScreenFragmentToLoginScreenFragment(email))
                                    }
                                    .disposeTo(disposables)
                        }
                        // The OK button does nothing beyond closing the dialog.
                        EmailCode.CONFIRMATION_PENDING.code -> {
                            val dialogBuilder = MaterialAlertDialogBuilder(requireActivity())
                                    .setTitle(R.string.confirmation_pending)
                                    .setMessage(R.string.check_your_email_or_resend)
                                    .setNeutralButton(R.string.ok, ::onNeutralClick)
                                    .setPositiveButton(R.string.resend_confirmation) { _, _ ->
                                        // Result and error of the resend are ignored
                                        accountApi.resendToken(email)
                                                .subsIoObserveMain()
                                                .subscribe({ }, { })
                                                .disposeTo(disposables)
                                    }
                            dialogBuilder.show()
                                    .disposeTo(disposables)
                        }
                        else -> {
                            // Every code that is neither enabled nor pending lands here, so an
                            // unexpected code is treated as an unknown email. Create account
                            // carries the email to the next screen, and Cancel only closes the
                            // dialog.
                            val dialogBuilder = MaterialAlertDialogBuilder(requireActivity())
                                    .setTitle(R.string.email_not_found)
                                    .setMessage(requireActivity().getString(R.string.create_a_new_account_using, email))
                                    .setPositiveButton(R.string.create_account) { _, _ ->
                                        findNavController()
                                                .navigate(WelcomeScreenFragmentDirections.actionWelcomeScreenFragmentToCreateAccountFragment(email))
                                    }
                                    .setNegativeButton(R.string.cancel, ::onCancelClick)
                            dialogBuilder.show()
                                    .disposeTo(disposables)
                        }
                    }
                }) {
                    // Mirrors the success cleanup, so the field and icon are restored before the
                    // error dialog appears. The throwable is also logged.
                    binding.email.isEnabled = true
                    verifyingEmail.set(false)
                    binding.emailLayout.endIconDrawable = oldEndIcon
                    MaterialAlertDialogBuilder(requireActivity())
                            .setTitle(R.string.error)
                            .setMessage(it.message.toString())
                            .show()
                            .disposeTo(disposables)
                    Timber.e(it)
                }
        // Adding the request to disposables ties its lifetime to that container, so clearing it
        // drops the pending result.
        checkEmailRequest.disposeTo(disposables)
    }

    /**
     * Callbacks take the fragment explicitly and reach its private flags through companion access.
     */
    companion object {
        @JvmStatic
        fun onVerifyClick(fragment: WelcomeScreenFragment, view: View) = fragment.verifyEmail()

        @JvmStatic
        fun markVerifying(fragment: WelcomeScreenFragment, disposable: Disposable) {
            fragment.verifyingEmail.set(true)
        }

        @JvmStatic
        fun markJumping(fragment: WelcomeScreenFragment, disposable: Disposable) {
            fragment.jumpingToOtherScreen.set(true)
        }

        @JvmStatic
        fun onCancelClick(dialog: DialogInterface, which: Int) {}

        @JvmStatic
        fun onNeutralClick(dialog: DialogInterface, which: Int) {}
    }
}
