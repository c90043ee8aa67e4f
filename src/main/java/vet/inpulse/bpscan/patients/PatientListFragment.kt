/*
 * Shows patients in a sortable recycler list and either hands a tapped patient to an
 * activity-scoped picker or opens the patient edit screen with a shared-element transition.
 * onViewCreated reads the isPicker argument and subscribes to the view model's list stream. Each
 * emitted list rebuilds every row through onPatientsLoaded. The menu swaps the sorter on the same
 * view model, and floating-button events open the edit screen with a null patient id.
 */
package vet.inpulse.bpscan.patients

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import vet.inpulse.bpscan.ListFragment
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.PatientItemBindingModel_
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBinding
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.utils.disposeTo

class PatientListFragment
	: ListFragment<PatientItem, PatientSorter>() {
	
	private val binding: RecyclerViewLayoutBinding
		by viewBinding(RecyclerViewLayoutBinding::bind)
	// Hands the fragment-scoped patientVm to the base class, so the base class and the sort menu
	// work on one instance.
	override val vm: ListViewModel<PatientItem, PatientSorter>
		get() = patientVm
	
	private val patientVm by viewModels<PatientListViewModel>()
	
	// Activity-scoped, so a picked patient is visible to other fragments of the same activity
	// after this one is gone.
	private val picker by activityViewModels<PatientPickerViewModel>()
	
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.patient_list_menu, menu)
	}
	
	// A handled item swaps the sorter, and let { true } turns its result into true; unknown ids
	// return false so other handlers may take them.
	override fun onOptionsItemSelected(item: MenuItem): Boolean { return when(item.itemId) {
		R.id.name_ascending -> patientVm.setSorter(PatientSorter.NameSort(PatientSortOrder.ASCENDING))
		R.id.name_descending -> patientVm.setSorter(PatientSorter.NameSort(PatientSortOrder.DESCENDING))
		R.id.owner_ascending -> patientVm.setSorter(PatientSorter.OwnerSort(PatientSortOrder.ASCENDING))
		R.id.owner_descending -> patientVm.setSorter(PatientSorter.OwnerSort(PatientSortOrder.DESCENDING))
		R.id.breed_ascending -> patientVm.setSorter(PatientSorter.BreedSort(PatientSortOrder.ASCENDING))
		R.id.breed_descending -> patientVm.setSorter(PatientSorter.BreedSort(PatientSortOrder.DESCENDING))
		else -> return false
	}.let { true } }
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		val args = arguments?.let { PatientListFragmentArgs.fromBundle(it) }
		// A missing arguments bundle means normal browsing, not picking.
		val isPicker = args?.isPicker ?: false
		
		binding.recyclerView.setItemSpacingDp(8)
		binding.recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
		
		// The subscription goes into the base class's disposables rather than being held here.
		patientVm.getList()
			.subscribe { onPatientsLoaded(this, isPicker, it) }
			.disposeTo(disposables)
		
		fabVm.fabEvents.observe(viewLifecycleOwner) { onAddPatientClicked(this, it) }
	}
	
	companion object {
		private fun onPatientsLoaded(
			fragment: PatientListFragment,
			isPicker: Boolean,
			patients: List<PatientItem>
		) {
			// A list can arrive while no view exists, and binding belongs to the view, so such
			// lists are dropped.
			if(fragment.view == null) return
			
			fragment.binding.recyclerView.withModels {
				// Each row's model id is built from both 64-bit halves of the patient's UUID, so
				// rows keep their identity across rebuilds.
				patients.forEach { patient ->
					val model = PatientItemBindingModel_()
						.id(patient.id.leastSignificantBits, patient.id.mostSignificantBits)
						.name(fragment.highlightIfFilterMatchesOrSwap(patient.name, fragment.pattern, fragment.resources.getString(R.string.no_name)) { it })
						.breedName(fragment.highlightIfFilterMatchesOrSwap(patient.breedName, fragment.pattern, fragment.resources.getString(R.string.no_breed)) { it })
						.ownerName(fragment.highlightIfFilterMatchesOrSwap(patient.ownerName, fragment.pattern, fragment.resources.getString(R.string.no_owner)) { it })
					
					// In picker mode a tap only records the patient; otherwise it navigates to the
					// patient's edit screen.
					if(isPicker) model.clickListener { _, _, _, _ ->
						fragment.picker.setPickedPatient(patient)
					}
					else model.clickListener { _, _, view, _ ->
						val extras = view.findViewById<TextView>(R.id.patient_name).let {
							// The transition name is set only on the tapped row's name view, and
							// onUnbind clears it so a recycled view never carries a stale
							// shared-element name.
							it.transitionName = "patient_name"
							FragmentNavigatorExtras(
								it to "patient_name"
							)
						}
						
						fragment.findNavController().navigate(
							PatientListFragmentDirections.actionPatientListToPatientEdit(patient.id),
							extras
						)
					}
						.onUnbind { _, holder ->
							holder.dataBinding.root.findViewById<TextView>(R.id.patient_name).transitionName = null
						}
					
					add(model)
				}
				
				// Each rebuild, for example after a new sort, returns the list to its first row.
				fragment.binding.recyclerView.scrollToPosition(0)
			}
		}
		
		private fun onAddPatientClicked(fragment: PatientListFragment, @Suppress("UNUSED_PARAMETER") v: Void?) {
			// Unlike row taps, which pass the tapped patient's id, this passes null as the id.
			fragment.findNavController()
				.navigate(PatientListFragmentDirections.actionPatientListToPatientEdit(null))
		}
	}
}
