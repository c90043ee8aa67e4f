/*
 * Appends each emitted oscillometry sample to the live chart in the bottom sheet, one value per
 * emission.
 */
package vet.inpulse.bpscan.acquisition

import kotlinx.coroutines.flow.FlowCollector

class OscillometryProgressCollector(private val activity: AcquisitionActivity) :
    FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        activity.sheetBinding.onlineOscillometry.add(value)
    }
}
