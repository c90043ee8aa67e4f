/*
 * Configures the generic list view model for veterinarians. Items stream from the data repository
 * on the io scheduler and are observed on the main thread. A search pattern keeps vets whose name
 * or email contains it, and one of two sorters orders the filtered result. The list starts with an
 * empty pattern and ascending name order.
 */
package vet.inpulse.bpscan.vets

import io.reactivex.rxjava3.schedulers.Schedulers
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.utils.containsNormalized
import vet.inpulse.bpscan.utils.subsIoObserveMain
import vet.inpulse.coremonitor.model.Veterinarian

class VetListViewModel : ListViewModel<Veterinarian, VetSorter>(defaultPattern = "",
    defaultSorter = VetSorter.NameSort(VetSortOrder.ASCENDING), itemLoader = {
                it.dataRepository.observeVeterinarians(Schedulers.io())
                        .subsIoObserveMain()
    },
    itemFilter = { pattern, item ->
        item.name.containsNormalized(pattern) || item.email?.containsNormalized(pattern) == true
    }, itemSorter = { sorter, data ->
    when (sorter) {
        is VetSorter.NameSort -> {
            when (sorter.order) {
                VetSortOrder.ASCENDING -> data.sortedBy { it.name }
                VetSortOrder.DESCENDING -> data.sortedByDescending { it.name }
            }
        }
        is VetSorter.EmailSort -> {
            when (sorter.order) {
                // Kotlin's sortedBy ranks null below any value, so vets without an email come
                // first when ascending and last when descending.
                VetSortOrder.ASCENDING -> data.sortedBy { it.email }
                VetSortOrder.DESCENDING -> data.sortedByDescending { it.email }
            }
        }
    }
})
