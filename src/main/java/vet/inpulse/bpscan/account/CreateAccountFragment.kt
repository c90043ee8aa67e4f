/*
 * Shows the account registration form, with the email taken from navigation arguments and locked.
 * Pressing the button runs every field check and marks each failing field; only when all pass does
 * it show a blocking progress dialog and call accountApi.register. The call runs off the main
 * thread, and its result is delivered on it. Success or failure closes the progress dialog and
 * shows the server message or error text in a dialog whose button navigates back. Each dialog is
 * also added to disposables, so disposing them dismisses any dialog still showing.
 */
package vet.inpulse.bpscan.account

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.AccountRegisterBinding
import vet.inpulse.bpscan.utils.isValidEmail
import vet.inpulse.bpscan.utils.isValidPhone
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.bpscan.utils.RunnableDisposable
import vet.inpulse.coremonitor.android.CpfFormatter
import vet.inpulse.coremonitor.cloud.AccountRegisterResponse
import vet.inpulse.coremonitor.utils.verifyCPF
import vet.inpulse.coremonitor.utils.disposeTo

class CreateAccountFragment: BaseFragment(R.layout.account_register) {
    private val binding by viewBinding { AccountRegisterBinding.bind(it) }
    private val args: CreateAccountFragmentArgs by navArgs()
    private fun createAccount() {
        if (validateInputs()) {
            // Indeterminate and not cancelable, so the user cannot close it; it goes away only
            // through the result handlers or disposal.
            val accountCreationDialog = ProgressDialog.show(
                requireActivity(),
                requireActivity().getString(R.string.creating_account),
                requireActivity().getString(R.string.requesting_account_creation),
                true, false)
            val email = binding.email.text.toString().trim()
            val password = binding.password1.text.toString()
            // Keeps digits only, so "123.456.789-09" becomes "12345678909" and "(11) 91234-5678"
            // becomes "11912345678".
            val cpf = binding.cpf.text.toString().asSequence().filter { it.isDigit() }.joinToString("")
            val phone = binding.phone.text.toString().asSequence().filter { it.isDigit() }.joinToString("")

            accountApi.register(
                email,
                password,
                binding.firstName.text.toString().trim(),
                binding.lastName.text.toString().trim(),
                cpf,
                phone
            ).subsIoObserveMain()
                .subscribe(
                    { response -> onRegisterResponse(accountCreationDialog, this, response) },
                    { e -> onRegisterError(accountCreationDialog, this, e) }
                )
                .disposeTo(disposables)
            // Disposing the collection dismisses the progress dialog if the request has not
            // finished yet.
            disposables.add(RunnableDisposable {
                accountCreationDialog.dismiss()
            })
        }
    }

    private fun showResponse(response: String) {
        val responseDialog = AlertDialog.Builder(requireActivity())
            .setMessage(response)
            .setNeutralButton(R.string.understood) { dialog, i -> onResponseButtonClicked(this, dialog, i) }
            .setCancelable(false)
            .show()
        // Same cleanup for the response dialog, which cannot be cancelled and otherwise closes
        // only through its button.
        disposables.add(RunnableDisposable {
            responseDialog.dismiss()
        })
    }

    private fun resetErrors() {
        binding.emailLayout.error = null
        binding.password1Layout.error = null
        binding.password2Layout.error = null
        binding.cpfLayout.error = null
        binding.phoneLayout.error = null
    }

    private fun validateInputs(): Boolean {
        var valid = true
        // Clears errors left by a previous attempt so only the current problems are shown.
        resetErrors()
        if (!binding.email.text.toString().isValidEmail()) {
            valid = false
            binding.emailLayout.error = requireActivity().getString(R.string.invalid_email)
        }
        // verifyCPF receives the formatted text with separators, not the digits-only value that is
        // submitted.
        if (!verifyCPF(binding.cpf.text.toString())) {
            valid = false
            binding.cpfLayout.error = requireActivity().getString(R.string.invalid_cpf)
        }
        if (!binding.phone.text.toString().isValidPhone()) {
            valid = false
            binding.phoneLayout.error = requireActivity().getString(R.string.invalid_phone)
        }
        // Requires at least 8 characters with an uppercase letter, a lowercase letter and a digit,
        // so "Abcdefg1" passes and "abcdefg1" fails.
        val password = binding.password1.text.toString()
        val upperCaseLetter = password.find { it.isUpperCase() }
        val lowerCaseLetter = password.find { it.isLowerCase() }
        val digit = password.find { it.isDigit() }
        val sufficientLength = password.length >= 8
        if (upperCaseLetter == null || lowerCaseLetter == null || digit == null || !sufficientLength) {
            valid = false
            binding.password1Layout.error = requireActivity().getString(R.string.password_must_have_at_least)
        }
        // Sets its message on password1Layout too, replacing the strength message when both checks
        // fail.
        if (binding.password1.text.toString() != binding.password2.text.toString()) {
            valid = false
            binding.password1Layout.error = requireActivity().getString(R.string.password_must_be_same)
        }
        // Every check runs even after an earlier one fails, so all invalid fields show their
        // errors at once.
        return valid
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cpf.addTextChangedListener(CpfFormatter.textWatcher())
        binding.phone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        binding.email.setText(args.email)
        // Disabled so the submitted email is always the one passed in the navigation arguments.
        binding.email.isEnabled = false
        binding.createAccount.setOnClickListener { onCreateAccountClicked(this, it) }
    }

    /**
     * Handlers receive the fragment as a parameter and call its private members from here.
     */
    companion object {
        @JvmStatic
        fun onCreateAccountClicked(fragment: CreateAccountFragment, view: View) {
            fragment.createAccount()
        }

        @JvmStatic
        fun onRegisterResponse(dialog: ProgressDialog, fragment: CreateAccountFragment, response: AccountRegisterResponse) {
            dialog.dismiss()
            fragment.showResponse(response.message)
        }

        @JvmStatic
        fun onRegisterError(dialog: ProgressDialog, fragment: CreateAccountFragment, e: Throwable) {
            dialog.dismiss()
            // The error message is shown to the user as is; an exception with no message shows its description.
            val response = e.message ?: e.toString()
            fragment.showResponse(response)
        }

        @JvmStatic
        fun onResponseButtonClicked(fragment: CreateAccountFragment, dialog: DialogInterface, i: Int) {
            // Navigates up whether the dialog showed a success message or an error.
            fragment.findNavController().navigateUp()
        }
    }
}
