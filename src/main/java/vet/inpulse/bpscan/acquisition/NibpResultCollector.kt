/*
 * Shows or clears the last successful pressure measurement on the sheet. A result draws its
 * oscillometry, deflation pressures and envelope, and marks the systolic, mean and diastolic
 * indexes in the activity's colors. It also puts the chart in place of the current pressure and
 * hides the online oscillometry. Null brings the current pressure back.
 */
package vet.inpulse.bpscan.acquisition

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.coremonitor.model.NibpCalculatorOutput

internal class NibpResultCollector(private val activity: AcquisitionActivity) : FlowCollector<NibpCalculatorOutput.Success?> {

	override suspend fun emit(value: NibpCalculatorOutput.Success?) {
		if (value != null) {
			activity.sheetBinding.lastNibpResult.drawGraph(
					oscillometry = value.oscillometry,
					pressures = value.deflation,
					envelope = value.envelope
			)
			activity.sheetBinding.lastNibpResult.setBarIndexes(value.systolicIndex, value.meanIndex, value.diastolicIndex)
			activity.sheetBinding.lastNibpResult.setBarColors(activity.sysColor, activity.meanColor, activity.diaColor)
			activity.sheetBinding.lastNibpResult.visibility = View.VISIBLE
			activity.sheetBinding.currentPressure.visibility = View.INVISIBLE

			val pulse = value.pulsePerMinute
			// Pulse is optional. When it is absent, its text is cleared and the view is hidden
			// while keeping its space.
			if (pulse != null) {
				activity.sheetBinding.nibpPulse.text = pulse.toString()
				activity.sheetBinding.nibpPulse.visibility = View.VISIBLE
			} else {
				activity.sheetBinding.nibpPulse.text = null
				activity.sheetBinding.nibpPulse.visibility = View.INVISIBLE
			}
			activity.sheetBinding.onlineOscillometry.visibility = View.INVISIBLE
		} else {
			activity.sheetBinding.lastNibpResult.visibility = View.INVISIBLE
			activity.sheetBinding.currentPressure.visibility = View.VISIBLE
			activity.sheetBinding.nibpPulse.visibility = View.INVISIBLE
		}
	}
}
