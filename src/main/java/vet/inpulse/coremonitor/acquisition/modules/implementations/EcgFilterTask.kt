/*
 * Filters each ECG packet channel by channel with native CombinedFilter instances and emits the
 * results as ProcessedEcgData objects taken from a ProcessedEcgBuffer. run builds the buffer and
 * one filter per channel, then a FilteringCollector handles each upstream packet. That collector
 * calls the companion's reconfigureFilters to rebuild the same filter list when the utility
 * frequency changes. The filters are freed when collection completes, fails or is cancelled.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.signal_processing.filters.CombinedFilter

import vet.inpulse.coremonitor.acquisition.configureOnlineEcgFilter
import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl.ProcessedEcgData

/**
 * Step 1 – Signal filtering.
 *
 * Each EcgData packet is filtered into a pooled [ProcessedEcgData] from the circular
 * buffer and then emitted downstream.
 */
class EcgFilterTask(
    private val numChannels: Int,
    private val flow: Flow<EcgData>,
    private val bufferSize: Int,
    private val fs: Float,
    private val impl: EcgAcquisitionControllerModuleImpl
) {
    suspend fun run(collector: FlowCollector<ProcessedEcgData>) {
        val circularBuffer = ProcessedEcgBuffer(bufferSize, numChannels)
        // This list belongs to this run call, and the collector rebuilds it in place, so the
        // finally block frees whichever filters are current.
        val onlineEcgFilters = ArrayList<CombinedFilter>(numChannels)

        reconfigureFilters(onlineEcgFilters, numChannels, fs, impl)
        try {
            flow.collect(
                FilteringCollector(
                    circularBuffer,
                    impl,
                    collector,
                    onlineEcgFilters,
                    numChannels,
                    fs
                )
            )
        } finally {
            // Release JNI native filter instances
            onlineEcgFilters.forEach { it.free() }
            onlineEcgFilters.clear()
        }
    }

    companion object {
        fun reconfigureFilters(
            onlineEcgFilters: ArrayList<CombinedFilter>,
            numChannels: Int,
            fs: Float,
            impl: EcgAcquisitionControllerModuleImpl
        ) {
            onlineEcgFilters.forEach { it.free() }
            onlineEcgFilters.clear()
            // Create JNI filter instances – one per channel, reused for every packet
            for (i in 0 until numChannels)
                // fs is truncated, so 250.9 Hz becomes 250, and utilityFrequency is read at each
                // rebuild.
                onlineEcgFilters.add(configureOnlineEcgFilter(fs.toInt(), impl.utilityFrequency))
        }
    }
}
