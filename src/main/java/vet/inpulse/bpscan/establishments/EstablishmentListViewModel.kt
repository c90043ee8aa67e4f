/*
 * Supplies the establishment list with its data source, search and sorting, and leaves the list
 * mechanics to ListViewModel. Items come from the repository observed on the io scheduler. They
 * are kept when their name matches the filter text through containsNormalized, and they are
 * ordered by name, ascending by default, starting from an empty pattern.
 */
package vet.inpulse.bpscan.establishments

import io.reactivex.rxjava3.schedulers.Schedulers
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.utils.containsNormalized
import vet.inpulse.coremonitor.model.Establishment

class EstablishmentListViewModel : ListViewModel<Establishment, EstablishmentSorter>(
    defaultPattern = "",
    defaultSorter = EstablishmentSorter.NameSort(EstablishmentSortOrder.ASCENDING),
    itemLoader = {
        it.dataRepository.observeEstablishments(Schedulers.io())
    },
    itemFilter = { filter, establishment ->
        establishment.name.containsNormalized(filter)
    },
    itemSorter = { sorter, items ->
        when(sorter) {
            is EstablishmentSorter.NameSort -> {
                when(sorter.order) {
                    EstablishmentSortOrder.ASCENDING -> items.sortedBy { it.name }
                    EstablishmentSortOrder.DESCENDING -> items.sortedByDescending { it.name }
                }
            }
        }
    },
) {

}
