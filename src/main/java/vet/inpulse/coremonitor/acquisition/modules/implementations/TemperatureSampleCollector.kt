/*
 * Forwards each received temperature sample into its owner's internal flow, so upstream collection
 * waits while that emit waits on subscribers.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector
import med.inpulse.communication.core.device.data.TemperatureData

internal class TemperatureSampleCollector(private val owner: TemperatureAcquisitionControllerModuleImpl) :
    FlowCollector<TemperatureData> {

    override suspend fun emit(value: TemperatureData) {
        owner._temperatureSampleStream.emit(value)
    }
}
