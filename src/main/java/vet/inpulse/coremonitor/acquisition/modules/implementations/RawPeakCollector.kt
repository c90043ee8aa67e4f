/*
 * Publishes each peak timestamp coming out of the timestamp chain to the controller's raw peak
 * detection stream.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

internal class RawPeakCollector(
    private val controller: EcgAcquisitionControllerModuleImpl,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        controller._rawPeakDetectionStream.emit(value)
    }
}
