/*
 * Shows the record start time formatted as a date by the resource repository, or the not-selected
 * text when the flow emits null.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.bpscan.R

internal class RecordStartCollector(private val activity: AcquisitionActivity) : FlowCollector<Long?> {

	override suspend fun emit(value: Long?) {
		if (value != null) {
			activity.binding.recordStartValue.setText(activity.resRepo.getDate(value))
		} else {
			activity.binding.recordStartValue.setText(R.string.not_selected)
		}
	}
}
