/*
 * Shows an editable form for one establishment, filling its text fields and logo from the view
 * model's LiveData and sending the trimmed field values back to it on save. The optional id from
 * the navigation arguments goes to the view model only on first creation, or when the view model
 * holds no name yet. Picking a logo begins with a save: the logo dialog sets a flag once
 * validation passes, and when saveSuccess fires the fragment either launches the image upload
 * activity or pops the back stack. The chosen image URL returns through the activity result
 * callback and goes to the view model, and the flag survives recreation through the saved instance
 * state.
 */
package vet.inpulse.bpscan.establishments

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.EstablishmentEditBinding
import vet.inpulse.bpscan.glide.GlideApp
import vet.inpulse.bpscan.utils.ImageUploadActivity
import vet.inpulse.bpscan.utils.RunnableDisposable
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.viewBinding

class EstablishmentEditFragment : BaseFragment(R.layout.establishment_edit) {

    companion object {
        /**
         * Bundle key under which isPickingLogo survives recreation.
         */
        private const val KEY_IS_PICKING = "EstablishmentEditFragment.isPickingLogo"

        @JvmStatic
        fun onCancelClicked(dialog: DialogInterface, which: Int) {}
    }

    private val args: EstablishmentEditFragmentArgs by navArgs()
    private val binding: EstablishmentEditBinding by viewBinding(EstablishmentEditBinding::bind)
    private val vm: EstablishmentEditViewModel by viewModels()

    /**
     * Registered in a property initializer, before the fragment is created, which the Activity
     * Result API requires. The flag is cleared whatever the result. On RESULT_OK the intent and
     * its URL extra are asserted non-null, so a result missing either one throws.
     */
    private val imageUploadActivityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            isPickingLogo = false
            if (it.resultCode == RESULT_OK) {
                it.data!!.let { intent ->
                    val imageUrl = intent.getStringExtra("ImageUploadActivity.imageUrl")
                    vm.setLogoUrl(imageUrl!!)
                }
            }
        }

    /**
     * True from a save started in the logo dialog until the picker returns, and read by
     * onSaveSuccess to choose the next step.
     */
    private var isPickingLogo: Boolean = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.save_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.delete -> {
                val dialog = AlertDialog.Builder(requireContext())
                    .setMessage(R.string.delete_estab_q)
                    .setNeutralButton(R.string.cancel, ::onCancelClicked)
                    .setPositiveButton(R.string.delete) { _, _ -> vm.deleteEstablishment() }
                    .show()
                // Puts the dismiss on disposables, so the dialog is closed when they are disposed
                // rather than left open.
                disposables.add(RunnableDisposable { dialog.dismiss() })
                true
            }
            R.id.save -> {
                saveEstablishment()
                true
            }
            else -> false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_PICKING, isPickingLogo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.apply {
            vm.name.observe(viewLifecycleOwner, ::setNameText)
            vm.phone.observe(viewLifecycleOwner, ::setPhoneText)
            vm.legalName.observe(viewLifecycleOwner, ::setLegalNameText)
            vm.address.observe(viewLifecycleOwner, ::setAddressText)
            vm.cnpj.observe(viewLifecycleOwner, ::setCnpjText)
            vm.logoUrl.observe(viewLifecycleOwner, ::loadLogo)
            binding.logo.setOnClickListener {
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.logo)
                    .setMessage(R.string.pick_logo_for_this_establishment)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        if (saveEstablishment()) {
                            // Set only after saveEstablishment has validated the name and called
                            // the view model, so a blank name leaves the flag false.
                            isPickingLogo = true
                        }
                    }
                    .show()
                    .disposeTo(disposables)
            }
            // saveSuccess carries no value (Void?), so only the arrival of the event matters.
            vm.saveSuccess.observe(viewLifecycleOwner, ::onSaveSuccess)
        }

        // With no id the view model keeps its default, so the screen edits a new establishment. A
        // view model that already holds loaded data keeps it when the view is recreated.
        if (savedInstanceState == null || vm.name.value == null) {
            args.establishmentId?.let {
                vm.setEstablishmentId(it)
            }
        }

        // LiveData delivers to these observers only after the view lifecycle starts, which is
        // after this method returns, so onSaveSuccess reads the restored flag. With no saved state
        // the flag starts false.
        isPickingLogo = savedInstanceState?.getBoolean(KEY_IS_PICKING, false) ?: false
    }

    // After a save, either continue to the logo picker or leave the screen
    private fun onSaveSuccess(unused: Void?) {
        if (isPickingLogo) {
            // The result of this launch comes back in the callback registered above, which clears
            // the flag.
            imageUploadActivityForResult.launch(
                ImageUploadActivity.openActivity(requireActivity(), getString(R.string.establishment_logo_text))
            )
        } else {
            findNavController().popBackStack()
        }
    }

    private fun setNameText(name: String?) {
        binding.name.setText(name)
    }

    private fun setAddressText(address: String?) {
        binding.address.setText(address)
    }

    private fun setPhoneText(phone: String?) {
        binding.phone.setText(phone)
    }

    private fun setLegalNameText(legalName: String?) {
        binding.legalname.setText(legalName)
    }

    private fun setCnpjText(cnpj: String?) {
        binding.cnpj.setText(cnpj)
    }

    private fun loadLogo(logoUrl: String?) {
        // A null URL leaves the current image in place, and a spinner drawable shows while Glide
        // loads.
        logoUrl?.let {
            GlideApp.with(this)
                .load(logoUrl)
                .placeholder(CircularProgressDrawable(requireActivity()))
                .into(binding.logo)
        }
    }

    /**
     * Returns true only when the save was handed to the view model, not when it succeeded. For
     * example, a name of "  " trims to empty, so the field shows an error and the method returns
     * false without calling the view model.
     */
    private fun saveEstablishment(): Boolean {
        val name = binding.name.text.toString().trim()
        if (name.isBlank()) {
            binding.nameLayout.error = getString(R.string.name_must_not_be_empty)
            return false
        } else {
            // Clears any error left from an earlier blank attempt.
            binding.nameLayout.error = null
        }

        vm.saveEstablishment(
            name,
            binding.phone.text.toString().trim(),
            binding.legalname.text.toString().trim(),
            binding.address.text.toString().trim(),
            binding.cnpj.text.toString().trim()
        )
        return true
    }
}
