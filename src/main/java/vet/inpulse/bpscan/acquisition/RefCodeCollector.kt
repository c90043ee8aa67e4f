/*
 * Copies each emitted string into the reference code field of the activity's binding.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

private class RefCodeCollector(private val activity: AcquisitionActivity) : FlowCollector<String?> {

	override suspend fun emit(value: String?) {
		activity.binding.refCode.setText(value)
	}
}
