/*
 * Relays battery readings from a BatteryModule into a StateFlow that starts as
 * BatteryInfo.Unknown. A coroutine launched in the given scope at construction collects the device
 * stream. Normal readings are published at once. Unknown readings are published only after more
 * than three in a row, so brief measurement failures keep the last good value.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.module.BatteryModule

import vet.inpulse.coremonitor.acquisition.modules.BatteryAcquisitionControllerModule

class BatteryAcquisitionControllerModuleImpl(
    scope: CoroutineScope,
    device: BatteryModule
) : BatteryAcquisitionControllerModule {
    private val _deviceBatteryStream = MutableStateFlow<BatteryInfo>(BatteryInfo.Unknown)
    override val deviceBatteryStream: StateFlow<BatteryInfo> = _deviceBatteryStream.asStateFlow()

    init {
        scope.launch {
            var consecutiveMeasurementFails = 0
            // Readings that are neither Unknown nor Normal are dropped and leave the count
            // unchanged.
            device.batteryStream().collect { batteryData ->
                if (batteryData == BatteryInfo.Unknown) {
                    // For four Unknowns in a row, counts 1 to 3 are ignored; the fourth makes the
                    // count 4, which is above 3, so it is emitted. Every further Unknown is
                    // emitted too, until a Normal reading resets the count.
                    consecutiveMeasurementFails++
                    if (consecutiveMeasurementFails > 3) {
                        _deviceBatteryStream.emit(batteryData)
                    }
                } else if (batteryData is BatteryInfo.Normal) {
                    consecutiveMeasurementFails = 0
                    _deviceBatteryStream.emit(batteryData)
                }
            }

            // Do not reset to unknown when it's stopped, let it hang there
        }
    }
}
