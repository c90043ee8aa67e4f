/*
 * A callback that forwards the three given pressure values to the service, keyed by the
 * measurement time of the result it was built for.
 */
package vet.inpulse.bpscan.acquisition

import vet.inpulse.coremonitor.model.NibpCalculatorOutput

internal class NibpUpdateListener(
		private val activity: AcquisitionActivity,
		private val measurement: NibpCalculatorOutput.Success
) : (Int, Int, Int) -> Unit {

	override fun invoke(systolic: Int, mean: Int, diastolic: Int) {
		activity.service.updateNibpMeasurement(measurement.measurementTime, systolic, mean, diastolic)
	}
}
