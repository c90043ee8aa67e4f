/*
 * Supplies blank ProcessedEcgData objects with a zeroed array of numChannels filtered values,
 * timestamp 0 and no peak; FilteringCollector overwrites these fields on each object it obtains.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.util.CircularBuffer

import vet.inpulse.coremonitor.acquisition.modules.implementations.EcgAcquisitionControllerModuleImpl.ProcessedEcgData

class ProcessedEcgBuffer(
    bufferSize: Int,
    private val numChannels: Int
) : CircularBuffer<ProcessedEcgData>(bufferSize) {
    override fun newObject(): ProcessedEcgData {
        return ProcessedEcgData(
            EcgLeadData(FloatArray(numChannels)),
            0,
            false
        )
    }
}
