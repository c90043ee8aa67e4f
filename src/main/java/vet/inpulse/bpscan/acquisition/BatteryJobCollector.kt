/*
 * Restarts battery handling on each device emission by cancelling the job held in the shared
 * reference and then storing the job that configureBattery returns. Null is passed when the device
 * is absent or is not a BatteryModule.
 */
package vet.inpulse.bpscan.acquisition

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.device.types.Device

private class BatteryJobCollector(
		private val batteryJob: Ref.ObjectRef<Job?>,
		private val activity: AcquisitionActivity,
		private val scope: CoroutineScope
) : FlowCollector<Device?> {

	override suspend fun emit(value: Device?) {
		batteryJob.element?.cancel()
		batteryJob.element = with(activity) { scope.configureBattery(value as? BatteryModule) }
	}
}
