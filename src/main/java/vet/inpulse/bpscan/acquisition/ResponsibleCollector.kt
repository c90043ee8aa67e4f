/*
 * Shows the emitted veterinarian's name in the responsible field, or the not-selected text when
 * the value is null.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.bpscan.R
import vet.inpulse.coremonitor.model.Veterinarian

private class ResponsibleCollector(private val activity: AcquisitionActivity) : FlowCollector<Veterinarian?> {

	override suspend fun emit(value: Veterinarian?) {
		if (value != null) {
			activity.binding.responsibleValue.setText(value.name)
		} else {
			activity.binding.responsibleValue.setText(R.string.not_selected)
		}
	}
}
