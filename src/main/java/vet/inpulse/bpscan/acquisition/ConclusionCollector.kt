/*
 * Copies each emitted string into the conclusion field of the activity's binding.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

private class ConclusionCollector(private val activity: AcquisitionActivity) : FlowCollector<String?> {

	override suspend fun emit(value: String?) {
		activity.binding.conclusion.setText(value)
	}
}
