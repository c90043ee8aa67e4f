package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.EcgData

import vet.inpulse.coremonitor.acquisition.detectGap

/**
 * Detects gaps in the incoming ECG stream by tracking sampleId continuity.
 */
class GapDetectionTask(
    private val dataStream: Flow<EcgData>,
    private val impl: EcgAcquisitionControllerModuleImpl
) {
    suspend fun run() {
        // Suspends until the data stream completes or is cancelled; each gap event found goes to
        // GapEventCollector.
        SampleIdFlow(dataStream).detectGap().collect(GapCollector(impl))
    }
}
