/*
 * Flags peaks on the lead selected by the shared leadIndex by feeding one sample per packet to the
 * detector, then forwards the same object downstream.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlin.jvm.internal.Ref

import kotlinx.atomicfu.AtomicInt
import kotlinx.coroutines.flow.FlowCollector

import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl.ProcessedEcgData
import vet.inpulse.coremonitor.signal_processing.ecg.online_detector.OnlineEcgDetector

class PeakFlagCollector(
    private val lastLeadIndex: Ref.IntRef,
    private val leadIndex: AtomicInt,
    private val rrDetector: OnlineEcgDetector,
    private val downstream: FlowCollector<ProcessedEcgData>
) : FlowCollector<ProcessedEcgData> {
    override suspend fun emit(data: ProcessedEcgData) {
        // A change of lead resets the detector, so samples from different leads are never mixed in
        // its state.
        if (lastLeadIndex.element != leadIndex.value) {
            rrDetector.reset()
            lastLeadIndex.element = leadIndex.value
        }
        data.peakFound = rrDetector.addSample(data.filteredData.array[leadIndex.value])
        downstream.emit(data)
    }
}
