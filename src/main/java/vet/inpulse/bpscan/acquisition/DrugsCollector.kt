/*
 * Copies each emitted string into the drugs-in-course field of the activity's binding.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

private class DrugsCollector(private val activity: AcquisitionActivity) : FlowCollector<String?> {

	override suspend fun emit(value: String?) {
		activity.binding.drugsInCourse.setText(value)
	}
}
