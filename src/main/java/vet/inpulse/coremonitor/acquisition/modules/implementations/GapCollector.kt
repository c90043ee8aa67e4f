/*
 * Relays every sample gap it collects, unchanged, to the controller's gap-detected stream;
 * upstream waits until each emit returns.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionSampleGap

internal class GapCollector(
    private val controller: EcgAcquisitionControllerModuleImpl,
) : FlowCollector<AcquisitionSampleGap> {
    override suspend fun emit(value: AcquisitionSampleGap) {
        controller._ecgGapDetected.emit(value)
    }
}
