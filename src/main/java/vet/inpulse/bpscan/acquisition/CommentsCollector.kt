/*
 * Copies each emitted string into the comments field of the activity's binding.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

private class CommentsCollector(private val activity: AcquisitionActivity) : FlowCollector<String?> {

	override suspend fun emit(value: String?) {
		activity.binding.comments.setText(value)
	}
}
