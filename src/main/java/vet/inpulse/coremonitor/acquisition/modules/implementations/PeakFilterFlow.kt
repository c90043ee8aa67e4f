package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes through only processed frames containing a detected peak.
 */
class PeakFilterFlow(
    private val upstream: Flow<EcgAcquisitionControllerModuleImpl.ProcessedEcgData>,
) : Flow<EcgAcquisitionControllerModuleImpl.ProcessedEcgData> {
    /**
     * Each collect call wraps the given collector, so several collectors of this flow each get
     * their own filter.
     */
    override suspend fun collect(collector: FlowCollector<EcgAcquisitionControllerModuleImpl.ProcessedEcgData>) {
        upstream.collect(PeakFilterCollector(collector))
    }
}
