/*
 * Exposes temperature readings as a SharedFlow, which, unlike a StateFlow, need not hold a current
 * value, so late collectors may miss earlier readings.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.SharedFlow

import med.inpulse.communication.core.device.data.TemperatureData

interface TemperatureAcquisitionControllerModule: AcquisitionControllerModule {
    val temperatureSampleStream: SharedFlow<TemperatureData>
}
