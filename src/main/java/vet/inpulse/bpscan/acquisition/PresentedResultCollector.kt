/*
 * Stores the emitted value on the activity, then asks the list to rebuild its models so they
 * reflect it.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

internal class PresentedResultCollector(private val activity: AcquisitionActivity) : FlowCollector<Long?> {

	override suspend fun emit(value: Long?) {
		activity.presentedResult = value
		activity.binding.recyclerView.requestModelBuild()
	}
}
