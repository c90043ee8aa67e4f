/*
 * Republishes a device's temperature readings as a shared flow. Construction launches a coroutine
 * in the given scope that first emits a placeholder sample stamped with the current time. It then
 * forwards every device sample into the internal mutable flow through a collector.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.TemperatureData
import med.inpulse.communication.core.device.module.TemperatureModule
import vet.inpulse.coremonitor.acquisition.modules.TemperatureAcquisitionControllerModule

class TemperatureAcquisitionControllerModuleImpl(
    scope: CoroutineScope,
    device: TemperatureModule
) : TemperatureAcquisitionControllerModule {

    override val temperatureSampleStream: SharedFlow<TemperatureData>
    /**
     * Internal so TemperatureSampleCollector can emit into it; with no replay or buffer, each emit
     * waits for current subscribers and is lost if there are none.
     */
    internal val _temperatureSampleStream = MutableSharedFlow<TemperatureData>()

    private fun getEmptyData() = TemperatureData(System.currentTimeMillis(), null, null, 0.0f, 0.0f)

    init {
        temperatureSampleStream = _temperatureSampleStream.asSharedFlow()

        scope.launch {
            _temperatureSampleStream.emit(getEmptyData())
            device.temperatureStream().collect(TemperatureSampleCollector(this@TemperatureAcquisitionControllerModuleImpl))
        }
    }
}
