package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards detector lead index values to [collector].
 */
class EcgLeadIndexCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Boolean> {
    /**
     * Each boolean is mapped and re-emitted in the caller's coroutine, so downstream suspension
     * back-pressures the upstream flow.
     */
    override suspend fun emit(value: Boolean) {
        collector.emit(EcgAcquisitionControllerModuleImpl.toDetectorLeadIndex(value))
    }
}
