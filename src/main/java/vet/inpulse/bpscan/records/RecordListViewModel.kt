/*
 * Supplies the NIBP record list: records stream from the data repository on the io scheduler, are
 * kept when the search pattern hits the reference code, patient name or owner name, and are
 * ordered by the chosen sorter, newest start date first by default.
 */
package vet.inpulse.bpscan.records

import io.reactivex.rxjava3.schedulers.Schedulers
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.utils.containsNormalized
import vet.inpulse.coremonitor.domain.NibpRecordItem

/**
 * In the filter a null field counts as no match; one matching non-null field keeps the item.
 */
class RecordListViewModel : ListViewModel<NibpRecordItem, RecordSorter>(
    defaultPattern = "",
    defaultSorter = RecordSorter.DateSort(RecordSortOrder.DESCENDING),
    itemLoader = { model ->
        model.dataRepository.observeNibpRecords(Schedulers.io())
    },
    itemFilter = { pattern, item ->
        item.refCode?.containsNormalized(pattern) == true ||
                item.patientName?.containsNormalized(pattern) == true ||
                item.ownerName?.containsNormalized(pattern) == true

    },
    itemSorter = { sorter, item ->
        when (sorter) {
            is RecordSorter.DateSort -> when (sorter.order) {
                RecordSortOrder.ASCENDING -> item.sortedBy { it.dateStartedLong }
                RecordSortOrder.DESCENDING -> item.sortedByDescending { it.dateStartedLong }
            }
            is RecordSorter.RefCodeSort -> when (sorter.order) {
                // sortedBy puts null refCodes first in ascending order.
                RecordSortOrder.ASCENDING -> item.sortedBy { it.refCode }
                RecordSortOrder.DESCENDING -> item.sortedByDescending { it.refCode }
            }
        }
    }
)
