/*
 * Turns an EcgData flow into a flow of sampleId values by wrapping the collector; each collect
 * call collects upstream again.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgData

class SampleIdFlow(private val upstream: Flow<EcgData>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(SampleIdCollector(collector))
    }
}
