/*
 * Converts a stream of ECG samples into a stream of their lead-off states. Each upstream item
 * produces exactly one emitted item, in the same order and with no buffering.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgLeadOff

internal class LeadOffMapFlow(
    private val source: Flow<EcgData>
) : Flow<EcgLeadOff> {

    override suspend fun collect(collector: FlowCollector<EcgLeadOff>) {
        source.collect {
            collector.emit(it.leadOffs)
        }
    }
}
