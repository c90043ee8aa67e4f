/*
 * Filters the shared processed frames down to peaks and publishes each peak's timestamp on the
 * controller's raw peak stream.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.SharedFlow

internal suspend fun EcgAcquisitionControllerModuleImpl.collectRawPeaks(processedDataFlow: SharedFlow<EcgAcquisitionControllerModuleImpl.ProcessedEcgData>) {
    val filtered = PeakFilterFlow(upstream = processedDataFlow)
    val timestamps = TimestampFlow(upstream = filtered)
    // Collecting a SharedFlow ends only by cancellation.
    timestamps.collect(RawPeakCollector(this))
}
