/*
 * Acquisition module that publishes device battery information as a StateFlow whose value may be
 * null.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.StateFlow
import med.inpulse.communication.core.device.data.BatteryInfo

interface BatteryAcquisitionControllerModule: AcquisitionControllerModule {
    val deviceBatteryStream: StateFlow<BatteryInfo?>
}
