/*
 * Maps each processed frame to its timestamp and hands that value downstream; TimestampFlow builds
 * one for each collection.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that extracts timestamps from processed frames.
 */
class TimestampCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<EcgAcquisitionControllerModuleImpl.ProcessedEcgData> {
    override suspend fun emit(value: EcgAcquisitionControllerModuleImpl.ProcessedEcgData) {
        // Nothing is filtered here, so every incoming frame yields exactly one timestamp.
        collector.emit(value.timestamp)
    }
}
