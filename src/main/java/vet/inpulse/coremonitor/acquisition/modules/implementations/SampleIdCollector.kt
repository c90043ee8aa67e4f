/*
 * Forwards only each packet's sampleId to the wrapped Int collector and suspends until that
 * collector accepts it.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgData

class SampleIdCollector(private val collector: FlowCollector<Int>) : FlowCollector<EcgData> {
    override suspend fun emit(value: EcgData) {
        collector.emit(value.sampleId)
    }
}
