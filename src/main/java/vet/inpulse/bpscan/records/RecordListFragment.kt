/*
 * Shows stored NIBP records as a sortable list and opens the acquisition screen, either for a new
 * measurement or for a tapped record. Sort menu choices become RecordSorter values passed to the
 * view model. Each list the view model emits goes to updateRecordList, which rebuilds the rows.
 * The subscription is added to disposables, and FAB events start a new acquisition.
 */
package vet.inpulse.bpscan.records

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration

import vet.inpulse.bpscan.ListFragment
import vet.inpulse.bpscan.NibpRecordItemBindingModel_
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.acquisition.AcquisitionActivity
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBinding
import vet.inpulse.bpscan.utils.ifNullBlankOrEmptySwap
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.coremonitor.domain.NibpRecordItem
import vet.inpulse.coremonitor.utils.disposeTo

class RecordListFragment : ListFragment<NibpRecordItem, RecordSorter>() {

    override val vm: RecordListViewModel by viewModels<RecordListViewModel>()

    private val binding by viewBinding(RecyclerViewLayoutBinding::bind)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.record_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the four sort ids set a sorter. Any other id returns false so other menu handlers
        // can still take it.
        val sorter = when (item.itemId) {
            R.id.date_ascending -> RecordSorter.DateSort(RecordSortOrder.ASCENDING)
            R.id.date_descending -> RecordSorter.DateSort(RecordSortOrder.DESCENDING)
            R.id.refcode_ascending -> RecordSorter.RefCodeSort(RecordSortOrder.ASCENDING)
            R.id.refcode_descending -> RecordSorter.RefCodeSort(RecordSortOrder.DESCENDING)
            else -> return false
        }
        vm.setSorter(sorter)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.setItemSpacingDp(8)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // The subscription starts with the view, but a list can still arrive after the view is
        // gone, which updateRecordList checks for.
        vm.getList()
            .subscribe { updateRecordList(this, it) }
            .disposeTo(disposables)
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed.
        fabVm.fabEvents.observe(viewLifecycleOwner) { startAcquisition() }
    }

    private fun startAcquisition() {
        startActivity(AcquisitionActivity.startActivity(requireActivity()))
    }

    companion object {
        /**
         * Runs with the fragment as receiver, so binding, pattern and the context calls all
         * resolve against that fragment.
         */
        @JvmStatic
        fun updateRecordList(fragment: RecordListFragment, items: List<NibpRecordItem>): Unit = with(fragment) {
            // The list may arrive after the view has been destroyed
            if (view == null)
                return

            binding.recyclerView.withModels {
                for (item in items) {
                    // The record UUID is split into its two 64-bit halves to form the model id, so
                    // each record keeps one identity across rebuilds. Empty text fields get
                    // placeholder strings, and text matching the current pattern is highlighted.
                    NibpRecordItemBindingModel_()
                        .id(item.recordId.mostSignificantBits, item.recordId.leastSignificantBits)
                        .refCode(highlightIfFilterMatchesOrSwap(item.refCode, pattern, requireContext().getString(R.string.no_reference_code)){ it })
                        .dateStarted(item.dateStarted.ifNullBlankOrEmptySwap(getString(R.string.no_date)))
                        .patientName(highlightIfFilterMatchesOrSwap(item.patientName, pattern, requireContext().getString(R.string.no_name)){ it })
                        .ownerName(highlightIfFilterMatchesOrSwap(item.ownerName, pattern, requireContext().getString(R.string.no_owner)){ it })
                        .breedName(highlightIfFilterMatchesOrSwap(item.breedName, pattern, requireContext().getString(R.string.no_breed)){ it })
                        .clickListener { _, _, _, _ ->
                            startActivity(AcquisitionActivity.startActivity(requireActivity(), item.recordId))
                        }
                        .also { add(it) }
                }
                // Runs after every rebuild, so a new sort or filter shows from the first record.
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }
}
