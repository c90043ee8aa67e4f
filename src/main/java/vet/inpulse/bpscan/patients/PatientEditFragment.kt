/*
 * Drives a form for editing or creating a patient, with the view model holding the form state.
 * Each LiveData in the view model is observed and rendered into its field. The pickers for gender,
 * species, breed and birthdate write their choices back through view-model setters, and those
 * changes come back through the same observers. Saving first checks the name, species, breed and
 * weight in the form, then calls the view model and navigates up when the saved event arrives.
 * Every dialog this fragment opens is registered with `disposables` so it can be dismissed along
 * with the fragment's other resources.
 */
package vet.inpulse.bpscan.patients

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import timber.log.Timber
import vet.inpulse.bpscan.BaseFragment
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.PatientEditBinding
import vet.inpulse.bpscan.utils.BreedPickerDialog
import vet.inpulse.bpscan.utils.RunnableDisposable
import vet.inpulse.bpscan.utils.disposeTo
import vet.inpulse.bpscan.utils.handleEvent
import vet.inpulse.bpscan.utils.openDateTimePickerDialog
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.utils.disposeTo

class PatientEditFragment : BaseFragment(R.layout.patient_edit) {

    /**
     * The patient id is optional; a null id leaves the view model without a patient to load.
     */
    private val args by navArgs<PatientEditFragmentArgs>()

    internal val vm by viewModels<PatientEditViewModel>()

    private val binding by viewBinding(PatientEditBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Opts in to the options-menu callbacks so that the save menu is inflated and its clicks
        // reach `onOptionsItemSelected`.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Timber.d("inflating menu")
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the save and delete ids; returning false for anything else leaves
        // those items to other handlers.
        return when (item.itemId) {
            R.id.save -> {
                savePatient()
                true
            }
            R.id.delete -> {
                // Deletion waits for confirmation: only the positive button reaches
                // `deletePatient`, and the neutral button just closes the dialog.
                val d = AlertDialog.Builder(requireContext())
                        .setMessage(R.string.delete_patient_q)
                        .setNeutralButton(R.string.cancel, ::ignoreDialogChoice)
                        .setPositiveButton(R.string.delete) { dialog, which -> onDeleteConfirmed(this, dialog, which) }
                        .show()
                // An `AlertDialog` is not itself a disposable, so dismissing it is wrapped in a
                // `RunnableDisposable` to tie it to `disposables`.
                disposables.add(RunnableDisposable { d.dismiss() })
                true
            }
            else -> false
        }
    }

    private fun deletePatient() {
        // The result is handled against the fragment's own lifecycle, and the screen is left only
        // after the delete event arrives.
        vm.deletePatient().handleEvent(this) { onPatientDeleted(this, it) }
    }

    private fun savePatient() {
        // Surrounding whitespace is removed, so " Rex " is saved as "Rex" and a name of only
        // spaces is rejected.
        val patientName = binding.name.text.toString().trim()
        if (patientName.isBlank()) {
            binding.nameLayout.error = getString(R.string.name_must_not_be_empty)
            return
        }
        // The error is cleared only after the name passes, so a fixed name loses its message on
        // the next save.
        binding.nameLayout.error = null

        // Species and breed are read from the view model, not from the views. Each failed check
        // shows one dialog and returns, so only the first missing choice is reported.
        if (vm.selectedSpecies.value == null) {
            AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.necessary_to_choose_species)
                    .show()
                    .disposeTo(disposables)
            return
        }

        if (vm.selectedBreed.value == null) {
            AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.necessary_to_choose_breed)
                    .show()
                    .disposeTo(disposables)
            return
        }

        // A comma is turned into a dot so that "12,5" parses as 12.5. This also accepts the comma
        // that `showWeight` can produce under the default locale. A blank field becomes null,
        // which makes the weight optional.
        val weightStr = binding.weight.text.toString().replace(',', '.')?.takeIf { it.isNotBlank() }
        val weight = if (weightStr != null) {
            val w = weightStr?.toFloatOrNull()
            if (w == null) {
                binding.weightLayout.error = getString(R.string.not_a_number)
                return
            }
            w
        } else {
            binding.weightLayout.error = null
            null
        }

        // The owner text is passed as typed, without trimming. The fragment navigates up only when
        // the save event arrives.
        vm.savePatient(patientName, binding.owner.text.toString(), weight).handleEvent(this) { onPatientSaved(this, it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Errors from the view model are only logged, never shown to the user.
        vm.errors.handleEvent(viewLifecycleOwner) { Timber.e(it) }
        vm.patientName.observe(viewLifecycleOwner) { showPatientName(this, it) }
        vm.ownerName.observe(viewLifecycleOwner) { showOwnerName(this, it) }
        vm.selectedGender.observe(viewLifecycleOwner) { showGender(this, it) }
        vm.selectedSpecies.observe(viewLifecycleOwner) { onSpeciesChanged(this, it) }
        vm.selectedBreed.observe(viewLifecycleOwner) { showBreed(this, it) }
        vm.selectedWeight.observe(viewLifecycleOwner) { showWeight(this, it) }
        vm.selectedTime.observe(viewLifecycleOwner) { showBirthdate(this, it) }
        // Every new species or breed list replaces the click listener, so the picker always opens
        // with the latest list.
        vm.speciesList.observe(viewLifecycleOwner) { setupSpeciesPicker(this, it) }
        vm.breedList.observe(viewLifecycleOwner) { setupBreedPicker(this, it) }
        binding.gender.setOnClickListener { onGenderClicked(this, it) }
        binding.birthdate.setOnClickListener { onBirthdateClicked(this, it) }
        // The id is set only on first creation. A restored fragment does not call `setPatientId`
        // again and keeps the view model's current state.
        if (savedInstanceState == null) {
            args.id?.let {
                vm.setPatientId(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun ignoreDialogChoice(dialog: DialogInterface, which: Int) {}

        @JvmStatic
        fun onDeleteConfirmed(fragment: PatientEditFragment, dialog: DialogInterface, which: Int) {
            fragment.deletePatient()
        }

        @JvmStatic
        fun onPatientDeleted(fragment: PatientEditFragment, unit: Unit) {
            fragment.findNavController().navigateUp()
        }

        @JvmStatic
        fun onPatientSaved(fragment: PatientEditFragment, patient: Patient) {
            fragment.findNavController().navigateUp()
        }

        @JvmStatic
        fun showPatientName(fragment: PatientEditFragment, name: String?) {
            fragment.binding.name.setText(name)
        }

        @JvmStatic
        fun showOwnerName(fragment: PatientEditFragment, ownerName: String?) {
            fragment.binding.owner.setText(ownerName)
        }

        @JvmStatic
        fun showGender(fragment: PatientEditFragment, gender: Gender?) = with(fragment) {
            // A null gender is passed on to the repository unchanged, unlike species and breed,
            // which show "not selected".
            binding.genderValue.setText(resourcesRepository.getGender(gender))
        }

        @JvmStatic
        fun onSpeciesChanged(fragment: PatientEditFragment, species: Species?) = with(fragment) {
            binding.speciesValue.setText(if (species == null) getString(R.string.not_selected) else resourcesRepository.getSpecies(species))
        }

        @JvmStatic
        fun showBreed(fragment: PatientEditFragment, breed: Breed?) = with(fragment) {
            binding.breedValue.setText(if (breed == null) getString(R.string.not_selected) else resourcesRepository.getBreed(breed))
        }

        @JvmStatic
        fun showWeight(fragment: PatientEditFragment, weight: Float?) {
            // Shows one decimal using the default locale, so 7.46 shows as "7.5", or as "7,5"
            // where commas are the decimal sign. A null weight clears the field.
            fragment.binding.weight.setText(weight?.let { "%.1f".format(it) } ?: null)
        }

        @JvmStatic
        fun showBirthdate(fragment: PatientEditFragment, time: Long?) = with(fragment) {
            // A missing birthdate shows "not selected"; otherwise the repository formats the
            // timestamp.
            binding.birthdateValue.setText(time?.let { resourcesRepository.getDate(it) } ?: getString(R.string.not_selected))
        }

        @JvmStatic
        fun setupSpeciesPicker(fragment: PatientEditFragment, speciesList: List<Species>) {
            // The listener captures this exact list, and the dialog's index is looked up in it.
            fragment.binding.species.setOnClickListener { v -> showSpeciesPickerDialog(speciesList, fragment, v) }
        }

        @JvmStatic
        fun showSpeciesPickerDialog(speciesList: List<Species>, fragment: PatientEditFragment, v: View) = with(fragment) {
            // The labels keep the order of `speciesList`, so the picked index `which` maps
            // straight back to the matching species.
            val array = speciesList.map { resourcesRepository.getSpecies(it) }.toTypedArray()
            AlertDialog.Builder(requireActivity())
                    .setItems(array) { dialog, which ->
                        vm.setSelectedSpecies(speciesList[which])
                    }
                    .show()
                    .disposeTo(disposables)
        }

        @JvmStatic
        fun setupBreedPicker(fragment: PatientEditFragment, breeds: List<Breed>) {
            fragment.binding.breed.setOnClickListener { v -> showBreedPickerDialog(breeds, fragment, v) }
        }

        @JvmStatic
        fun showBreedPickerDialog(breeds: List<Breed>, fragment: PatientEditFragment, v: View) = with(fragment) {
            // The listener forwards the chosen breed to the view model, and `showBreed` then
            // renders it through the observer.
            val dialog = BreedPickerDialog(breeds, resourcesRepository, requireActivity()).apply {
                listener = {
                    vm.setSelectedBreed(it)
                }
            }
            dialog.show()
            // Wrapping the dismissal lets this custom dialog be closed together with the
            // fragment's other disposables.
            RunnableDisposable { dialog.dismiss() }.disposeTo(disposables)
        }

        @JvmStatic
        fun onGenderClicked(fragment: PatientEditFragment, v: View) = with(fragment) {
            // The first Gender value is not offered, so the picked index is shifted by one
            val array = Gender.values().toList().subList(1, 3).map { resourcesRepository.getGender(it) }.toTypedArray()
            // Offers only the second and third `Gender` values, in declaration order.
            AlertDialog.Builder(v.context)
                    .setItems(array) { dialog, which -> onGenderSelected(fragment, dialog, which) }
                    .show()
                    .disposeTo(disposables)
        }

        @JvmStatic
        fun onGenderSelected(fragment: PatientEditFragment, dialog: DialogInterface, which: Int) {
            // Undoes the shift in the list: picking the first item (`which` 0) selects
            // `Gender.values()[1]`, and the second selects `Gender.values()[2]`.
            fragment.vm.setSelectedGender(Gender.values()[which + 1])
        }

        @JvmStatic
        fun onBirthdateClicked(fragment: PatientEditFragment, clickedView: View) {
            // The picked time goes to the view model, and `showBirthdate` redraws it through the
            // `selectedTime` observer.
            openDateTimePickerDialog(clickedView.context, fragment.disposables) {
                fragment.vm.setSelectedTime(it)
            }
        }
    }
}
