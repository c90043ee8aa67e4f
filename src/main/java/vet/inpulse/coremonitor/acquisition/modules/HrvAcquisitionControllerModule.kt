/*
 * Exposes heart rate from ECG and pulse rate from PPG as StateFlows of Int, so readers always get
 * a latest value.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.StateFlow

interface HrvAcquisitionControllerModule : AcquisitionControllerModule {
    val ecgCardiacFrequencyStream: StateFlow<Int>
    val ppgPulseFrequencyStream: StateFlow<Int>
}
