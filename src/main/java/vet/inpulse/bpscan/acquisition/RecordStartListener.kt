/*
 * A callback that passes a given record start time to the service.
 */
package vet.inpulse.bpscan.acquisition

private class RecordStartListener(private val activity: AcquisitionActivity) : (Long) -> Unit {

	override fun invoke(time: Long) {
		activity.service.setRecordStart(time)
	}
}
