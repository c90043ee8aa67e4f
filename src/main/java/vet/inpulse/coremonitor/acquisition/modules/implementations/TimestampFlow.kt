/*
 * Each collect call wraps the given collector in a fresh TimestampCollector and collects upstream
 * through it.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that follows PeakFilterFlow and extracts peak timestamps.
 */
class TimestampFlow(
    private val upstream: Flow<EcgAcquisitionControllerModuleImpl.ProcessedEcgData>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Finishes or fails exactly when upstream collection does.
        upstream.collect(TimestampCollector(collector))
    }
}
