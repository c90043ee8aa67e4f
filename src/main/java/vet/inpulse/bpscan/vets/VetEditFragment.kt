/*
 * Shows and edits one vet's name, email, phone, CRMV and signature image, keeping the data in a
 * fragment-scoped view model. The view model's LiveData is observed in onViewCreated and pushed
 * into the input fields through the companion helpers. The save menu item validates the fields and
 * passes them to the view model, and a saveSuccess emission pops the back stack. Tapping the
 * add-signature button or the signature image opens a confirmation dialog, then
 * ImageUploadActivity through an activity-result launcher; the returned URL goes back to the view
 * model, whose signatureUrl observer switches between the button and the loaded image. Dialogs are
 * added to disposables so they are dismissed when those are cleared.
 */
package vet.inpulse.bpscan.vets

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.VetEditBinding
import vet.inpulse.bpscan.glide.GlideApp
import vet.inpulse.bpscan.utils.ImageUploadActivity
import vet.inpulse.bpscan.utils.RunnableDisposable
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.viewBinding
import java.util.UUID

class VetEditFragment : BaseFragment(R.layout.vet_edit) {
   private val args: VetEditFragmentArgs by navArgs()
   /**
    * viewModels() scopes the view model to this fragment rather than to its view, so loaded values
    * outlive view recreation; the reload check in onViewCreated depends on this.
    */
   private val vm: VetEditViewModel by viewModels()
   private val binding: VetEditBinding by viewBinding(VetEditBinding::bind)

   /**
    * A cancelled upload leaves the current signature alone. An OK result without the extra passes
    * null, which shows the add button again.
    */
   private fun onImageUploadResult(result: ActivityResult) {
      if (result.resultCode == Activity.RESULT_OK) {
         val signatureUrl = result.data?.extras?.getString("ImageUploadActivity.imageUrl")
         vm.setSignatureUrl(signatureUrl)
      }
   }

   /**
    * Registration happens at property initialisation because the Activity Result API requires
    * launchers to be registered before the fragment reaches STARTED.
    */
   private val imageUploadForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onImageUploadResult)

   override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

   /**
    * The name is the only required field. A blank value such as "   " shows an error and returns
    * false without calling the view model. The other fields are passed as typed, even when empty.
    */
   private fun savePatient(): Boolean {
      val name = binding.name.text.toString()
      if (name.isBlank()) {
         binding.nameLayout.error = getString(R.string.name_must_not_be_empty)
         return false
      }

      // Clears any error left by an earlier failed attempt, so a valid save does not keep showing
      // it.
      binding.nameLayout.error = null

      vm.saveVet(
         name,
         binding.email.text.toString(),
         binding.phone.text.toString(),
         binding.crmv.text.toString()
      )
      return true
   }

   override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
      super.onCreateOptionsMenu(menu, inflater)
      inflater.inflate(R.menu.save_menu, menu)
   }

   /**
    * Save consumes the event whatever the validation result. Delete asks for confirmation first,
    * and the cancel button does nothing. Other items return false so that other handlers can
    * process them.
    */
   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      return when (item.itemId) {
         R.id.save -> {
            savePatient()
            true
         }
         R.id.delete -> {
            val dialog = AlertDialog.Builder(requireContext())
               .setMessage(R.string.delete_vet_q)
               .setNeutralButton(R.string.cancel, ::onDeleteCancelled)
               .setPositiveButton(R.string.delete) { dialog, which -> onDeleteConfirmed(this, dialog, which) }
               .show()
            // Dismiss the dialog when the fragment's disposables are cleared
            disposables.add(RunnableDisposable { dialog.dismiss() })
            true
         }
         else -> false
      }
   }

   /**
    * Launching through the registered launcher routes the upload result back to
    * onImageUploadResult.
    */
   private fun onPickSignatureConfirmed() {
      ImageUploadActivity.openActivity(requireActivity(), getString(R.string.signature)).also {
         imageUploadForResult.launch(it)
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)

      // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
      // never write into a dead binding. On recreation they are attached again and receive the
      // current values, which refills the fields.
      vm.name.observe(viewLifecycleOwner) { setNameText(this, it) }
      vm.email.observe(viewLifecycleOwner) { setEmailText(this, it) }
      vm.phone.observe(viewLifecycleOwner) { setPhoneText(this, it) }
      vm.crmv.observe(viewLifecycleOwner) { setCrmvText(this, it) }
      vm.signatureUrl.observe(viewLifecycleOwner) { onSignatureUrlChanged(this, it) }
      vm.saveSuccess.observe(viewLifecycleOwner) { onSaveSucceeded(this, it) }

      // Both views open the same confirmation dialog, so replacing an existing signature works the
      // same way as adding the first one.
      binding.addSignatureButton.setOnClickListener { onAddSignatureClicked(this, it) }
      binding.signature.setOnClickListener { onSignatureClicked(this, it) }

      // This comes after the observers are attached, so data loaded for the id reaches the views.
      // Without an id the screen edits a new vet. A view model that already holds loaded data keeps
      // it when the view is recreated.
      if (savedInstanceState == null || vm.name.value == null) {
         args.vetId?.also(vm::setVetId)
      }
   }

   /**
    * Like the delete dialog, this one is handed to disposables so it is closed along with the
    * fragment's other resources.
    */
   private fun showPickSignatureDialog() {
      AlertDialog.Builder(requireActivity())
         .setTitle(R.string.signature)
         .setMessage(R.string.pick_signature_text)
         .setPositiveButton(R.string.yes) { dialog, which -> onSaveDialogClick(this, dialog, which) }
         .show()
         .disposeTo(disposables)
   }

   companion object {
      private const val PICK_SIGNATURE_REQ_CODE = 991
      private const val KEY_IS_PICKING_SIGNATURE = "VetEditFragment.isPickingSignature"

      @JvmStatic
      fun onSignatureUrlChanged(fragment: VetEditFragment, url: String?): Unit = with(fragment) {
         if (url == null) {
            binding.addSignatureButton.visibility = View.VISIBLE
            binding.signature.visibility = View.GONE
            GlideApp.with(binding.signature).clear(binding.signature)
         } else {
            binding.addSignatureButton.visibility = View.GONE
            binding.signature.visibility = View.VISIBLE
            val circularProgressDrawable = CircularProgressDrawable(requireActivity())
            circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.color_secondary))
            circularProgressDrawable.strokeWidth = 5f
            circularProgressDrawable.centerRadius = 30f
            circularProgressDrawable.start()
            // Glide.with(view) ties the request to the lifecycle of the view's host, so the
            // request stops when that host is torn down.
            GlideApp.with(binding.signature)
               .load(url)
               .placeholder(circularProgressDrawable)
               .error(R.drawable.ic_error_image)
               .into(binding.signature)
         }
      }

      @JvmStatic
      fun setNameText(fragment: VetEditFragment, name: String?) {
         fragment.binding.name.setText(name)
      }

      @JvmStatic
      fun setEmailText(fragment: VetEditFragment, email: String?) {
         fragment.binding.email.setText(email)
      }

      @JvmStatic
      fun setPhoneText(fragment: VetEditFragment, phone: String?) {
         fragment.binding.phone.setText(phone)
      }

      @JvmStatic
      fun setCrmvText(fragment: VetEditFragment, crmv: String?) {
         fragment.binding.crmv.setText(crmv)
      }

      @JvmStatic
      fun onSaveSucceeded(fragment: VetEditFragment, v: Void?) {
         fragment.findNavController().popBackStack()
      }

      @JvmStatic
      fun onDeleteCancelled(dialog: DialogInterface, which: Int) {}

      @JvmStatic
      fun onDeleteConfirmed(fragment: VetEditFragment, dialog: DialogInterface, which: Int) {
         // This only asks the view model to delete; this fragment does no navigation after the
         // deletion.
         fragment.vm.deleteVet()
      }

      @JvmStatic
      fun onSaveDialogClick(fragment: VetEditFragment, dialog: DialogInterface, which: Int) {
         fragment.onPickSignatureConfirmed()
      }

      @JvmStatic
      fun onSignatureClicked(fragment: VetEditFragment, view: View) {
         fragment.showPickSignatureDialog()
      }

      @JvmStatic
      fun onAddSignatureClicked(fragment: VetEditFragment, view: View) {
         fragment.showPickSignatureDialog()
      }
   }
}
