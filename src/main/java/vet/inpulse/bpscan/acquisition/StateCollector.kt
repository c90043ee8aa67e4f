/*
 * Maps pressure module states onto the activity's controls. IDLE calls setAcquireButton, and
 * INFLATING calls setCancelButton. CONTROLLING also calls setCancelButton, then clears the live
 * oscillometry chart and runs bottomSheetExpand on the bottom sheet. Other states change nothing.
 */
package vet.inpulse.bpscan.acquisition

import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.coremonitor.acquisition.modules.NibpState

class StateCollector(private val activity: AcquisitionActivity) : FlowCollector<NibpState> {
    override suspend fun emit(value: NibpState) {


        // Without a connected device every state is ignored, so the controls keep whatever they
        // last showed.
        if (activity.service.connectedDevice.value == null) {
            return
        }

        when (value) {
            NibpState.IDLE -> {
                activity.setAcquireButton()
            }
            NibpState.INFLATING -> {
                activity.setCancelButton()
            }
            NibpState.CONTROLLING -> {

                activity.setCancelButton()

                with(activity.sheetBinding) {
                    onlineOscillometry.clearData()
                }

                activity.binding.bottomSheet.run(View::bottomSheetExpand)
            }
            else -> return
        }
    }
}
