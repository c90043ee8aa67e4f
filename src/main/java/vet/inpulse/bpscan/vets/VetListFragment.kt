/*
 * Shows the veterinarian list and lets the user sort it, open a vet for editing, or pick one. It
 * plugs VetListViewModel into the ListFragment base through vm, subscribes to its list in
 * onViewCreated and rebuilds the Epoxy models on each emission. The isPicker argument decides
 * whether tapping a row hands the vet to the activity-scoped VetPickViewModel or navigates to the
 * edit screen. The FAB opens the edit screen with no vet id.
 */
package vet.inpulse.bpscan.vets

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import vet.inpulse.bpscan.ListFragment
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.VetItemBindingModel_
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBinding
import vet.inpulse.bpscan.utils.ifNullBlankOrEmptySwap
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.utils.disposeTo

class VetListFragment : ListFragment<Veterinarian, VetSorter>() {

    private val vetVm: VetListViewModel by viewModels()

    /**
     * Exposes the fragment-scoped view model to the base class under its generic list type.
     */
    override val vm: ListViewModel<Veterinarian, VetSorter>
        get() = vetVm

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.vet_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each menu entry maps to a field and a direction; for example, email_descending becomes
        // EmailSort(DESCENDING). Unknown items return false so other handlers may consume them.
        val sortBy: VetSorter = when (item.itemId) {
            R.id.name_ascending -> VetSorter.NameSort(VetSortOrder.ASCENDING)
            R.id.name_descending -> VetSorter.NameSort(VetSortOrder.DESCENDING)
            R.id.email_ascending -> VetSorter.EmailSort(VetSortOrder.ASCENDING)
            R.id.email_descending -> VetSorter.EmailSort(VetSortOrder.DESCENDING)
            else -> {
                return false
            }
        }
        vetVm.setSorter(sortBy)

        return true
    }

    /**
     * Shared across the activity, so a vet picked here outlives this fragment.
     */
    internal val pickVm: VetPickViewModel by activityViewModels()

    internal val binding by viewBinding(RecyclerViewLayoutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle or a missing key both mean normal browsing mode rather than picking.
        val isPicker = arguments?.getBoolean("isPicker") ?: false

        binding.recyclerView.setItemSpacingDp(8)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        vetVm.getList()
            .subscribe { list -> updateVetList(isPicker, list) }
            .disposeTo(disposables)

        fabVm.fabEvents.observe(viewLifecycleOwner) { navigateToNewVetEdit(it) }
    }

    /**
     * The direction without arguments carries no vet id, so the edit screen starts empty for a new
     * vet.
     */
    private fun navigateToNewVetEdit(v: Void?) {
        val direction = VetListFragmentDirections.actionVetListFragmentToVetEditFragment()
        findNavController().navigate(direction)
    }

    private fun updateVetList(isPicker: Boolean, list: List<Veterinarian>) {
        // Skips the rebuild once the view is gone, because the binding used below belongs to the
        // view.
        view ?: return
        binding.recyclerView.withModels {
            // Every vet needs a non-null id: the two halves of its UUID form the stable model id,
            // and the !! throws for a vet without one.
            list.forEach { vet ->
                VetItemBindingModel_()
                    .id(vet.id!!.leastSignificantBits, vet.id!!.mostSignificantBits)
                    .name(
                        highlightIfFilterMatchesOrSwap(
                            vet.name,
                            pattern,
                            requireContext().getString(R.string.no_name)
                        ) { it }
                    )
                    .phone(vet.phone.ifNullBlankOrEmptySwap(getString(R.string.no_phone)))
                    .crmv(vet.crmv.ifNullBlankOrEmptySwap(getString(R.string.no_crmv)))
                    .email(
                        highlightIfFilterMatchesOrSwap(
                            vet.email,
                            pattern,
                            requireContext().getString(R.string.no_email)
                        ) { it }
                    )
                    .apply {
                        // In picker mode a tap only records the vet; otherwise it navigates to the
                        // edit screen with this vet's id.
                        if (isPicker)
                            clickListener { _, _, _, _ ->
                                pickVm.setPickedVet(vet)
                            }
                        else
                            clickListener { _, _, _, _ ->
                                val direction =
                                    VetListFragmentDirections.actionVetListFragmentToVetEditFragment(
                                        vet.id
                                    )
                                findNavController().navigate(direction)
                            }
                    }
                    .also { add(it) }
            }
            // Returns to the top on every rebuild, so a new sort order or an updated list is shown
            // from its first item.
            binding.recyclerView.scrollToPosition(0)
        }
    }
}
