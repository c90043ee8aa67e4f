/*
 * Sets up the generic list view model for patients. Items stream from the repository's patient
 * observable on the IO scheduler, are filtered by a search pattern and are then sorted by the
 * chosen sorter. The list starts with an empty pattern and ascending name order.
 */
package vet.inpulse.bpscan.patients

import io.reactivex.rxjava3.schedulers.Schedulers
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.utils.containsNormalized
import vet.inpulse.coremonitor.domain.PatientItem

/**
 * A patient matches when the pattern is found in its name, owner name or breed name. A null owner
 * or breed name never matches, because of the == true comparison.
 */
class PatientListViewModel : ListViewModel<PatientItem, PatientSorter>(
    defaultPattern = "",
    defaultSorter = PatientSorter.NameSort(PatientSortOrder.ASCENDING),
    itemLoader = { viewModel -> viewModel.dataRepository.observePatients(Schedulers.io()) },
    itemFilter = { pattern, item ->
        item.name.containsNormalized(pattern) ||
               item.ownerName?.containsNormalized(pattern) == true ||
               item.breedName?.containsNormalized(pattern) == true
    },
    itemSorter = { sorter, data ->
        when(sorter) {
            is PatientSorter.NameSort -> when(sorter.order) {
                PatientSortOrder.ASCENDING -> data.sortedBy { patient -> patient.name }
                PatientSortOrder.DESCENDING -> data.sortedByDescending { patient -> patient.name }
            }
            is PatientSorter.BreedSort -> when(sorter.order) {
                // breedName and ownerName may be null. sortedBy puts null keys before every
                // non-null value, and sortedByDescending puts them last.
                PatientSortOrder.ASCENDING -> data.sortedBy { patient -> patient.breedName }
                PatientSortOrder.DESCENDING -> data.sortedByDescending { patient -> patient.breedName }
            }
            is PatientSorter.OwnerSort -> when(sorter.order) {
                PatientSortOrder.ASCENDING -> data.sortedBy { patient -> patient.ownerName }
                PatientSortOrder.DESCENDING -> data.sortedByDescending { patient -> patient.ownerName }
            }
        }
    },
)
