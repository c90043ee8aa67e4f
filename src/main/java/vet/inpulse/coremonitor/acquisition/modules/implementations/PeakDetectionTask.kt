package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlin.jvm.internal.Ref

import kotlinx.atomicfu.AtomicInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl.ProcessedEcgData
import vet.inpulse.coremonitor.acquisition.toPatientFromEcgDetector
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.ecg.online_detector.OnlineEcgDetector

/**
 * Step 2 – Online ECG peak detection.
 *
 * Feeds the selected lead of each [ProcessedEcgData] into an [OnlineEcgDetector]
 * (reset whenever the selected lead changes) and flags detected peaks before
 * passing the data downstream.
 */
class PeakDetectionTask(
    private val species: Species.Type,
    private val fs: Float,
    private val leadIndex: AtomicInt,
    private val flow: Flow<ProcessedEcgData>
) {
    /**
     * The detector lives only for this call and is closed by use when collection ends, fails or is
     * cancelled.
     */
    suspend fun run(collector: FlowCollector<ProcessedEcgData>) {
        // The sample rate is truncated to an integer, so 250.9 Hz is passed as 250.
        OnlineEcgDetector(species.toPatientFromEcgDetector(), fs.toInt()).use { detector ->
            val lastLeadIndex = Ref.IntRef().also { it.element = leadIndex.value }

            // lastLeadIndex starts at the current lead, so the first packet does not trigger a
            // detector reset.
            flow.collect(
                PeakFlagCollector(lastLeadIndex, leadIndex, detector, collector)
            )
        }
    }
}
