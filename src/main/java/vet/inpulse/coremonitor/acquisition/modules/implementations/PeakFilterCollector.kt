/*
 * Wraps a downstream collector and passes on only frames flagged as containing a peak;
 * PeakFilterFlow builds one for each collection.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards only frames with detector peaks.
 */
class PeakFilterCollector(
    private val collector: FlowCollector<EcgAcquisitionControllerModuleImpl.ProcessedEcgData>,
) : FlowCollector<EcgAcquisitionControllerModuleImpl.ProcessedEcgData> {
    override suspend fun emit(value: EcgAcquisitionControllerModuleImpl.ProcessedEcgData) {
        // Frames without a peak are dropped, not buffered.
        if (value.peakFound) {
            collector.emit(value)
        }
    }
}
