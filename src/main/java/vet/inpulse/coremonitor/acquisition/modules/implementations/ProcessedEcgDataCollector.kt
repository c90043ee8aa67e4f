package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the filtered data of each frame and a beep for every detected peak.
 */
internal class ProcessedEcgDataCollector(
    private val controller: EcgAcquisitionControllerModuleImpl,
) : FlowCollector<EcgAcquisitionControllerModuleImpl.ProcessedEcgData> {
    /**
     * Filtered data is published before the beep, so a beep subscriber never sees a peak ahead of
     * its frame.
     */
    override suspend fun emit(value: EcgAcquisitionControllerModuleImpl.ProcessedEcgData) {
        controller._ecgDataStream.emit(value.filteredData)
        if (value.peakFound) {
            controller._ecgBeepStream.emit(Unit)
        }
    }
}
