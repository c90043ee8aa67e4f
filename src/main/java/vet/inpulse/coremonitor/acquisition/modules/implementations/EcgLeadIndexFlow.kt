package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps booleans to detector lead indices.
 */
class EcgLeadIndexFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Int> {
    /**
     * The mapping is cold: nothing reaches the upstream flow until collect is called, and each
     * collection restarts it.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(EcgLeadIndexCollector(collector))
    }
}
