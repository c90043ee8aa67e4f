/*
 * Filters one EcgData packet per emit into an object obtained from the buffer and forwards it,
 * first rebuilding the filters if a utility-frequency change is pending.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.signal_processing.filters.CombinedFilter

import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl.ProcessedEcgData

class FilteringCollector(
    private val circularBuffer: ProcessedEcgBuffer,
    private val impl: EcgAcquisitionControllerModuleImpl,
    private val downstream: FlowCollector<ProcessedEcgData>,
    private val onlineEcgFilters: ArrayList<CombinedFilter>,
    private val numChannels: Int,
    private val fs: Float
) : FlowCollector<EcgData> {

    override suspend fun emit(data: EcgData) {
        val processedData = circularBuffer.obtain()
        processedData.timestamp = data.timestamp
        processedData.peakFound = false

        // compareAndSet clears the flag atomically, so each request triggers one rebuild, and the
        // rebuild happens before this packet is filtered.
        if (impl.utilityFrequencyConfigRequired.compareAndSet(true, false))
            EcgFilterTask.reconfigureFilters(onlineEcgFilters, numChannels, fs, impl)

        var i = 0
        for (leadData in data.leads.array)
            // Lead i goes through filter i, so a packet must carry no more leads than numChannels.
            processedData.filteredData.array[i] = onlineEcgFilters[i++].filterData(leadData)

        downstream.emit(processedData)
    }

}
