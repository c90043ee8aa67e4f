/*
 * Shows the live pressure as a whole number. Negative readings are clamped to 0 before rounding,
 * so -2.4 shows 0 and 121.6 shows 122.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.bpscan.R
import kotlin.math.roundToInt

class PressureCollector(private val activity: AcquisitionActivity) : FlowCollector<Float> {
  override suspend fun emit(value: Float) {
    activity.sheetBinding.currentPressure.text = activity.getString(R.string.current_pressure, maxOf(
      value,
      0f
    ).roundToInt())
  }
}
