/*
 * Shows the result-calculation progress indicator while the flow emits true and hides it on false.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

private class CalculatingCollector(private val activity: AcquisitionActivity) : FlowCollector<Boolean> {

	override suspend fun emit(value: Boolean) {
		if (value) {
			activity.binding.bottomSheetContent.calculatingResultProgress.show()
		} else {
			activity.binding.bottomSheetContent.calculatingResultProgress.hide()
		}
	}
}
