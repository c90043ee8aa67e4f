/*
 * Declares what an ECG acquisition controller exposes: raw and filtered ECG streams, peak
 * timestamps as Long, lead-off and pads state as StateFlows that hold the latest value, gap events
 * and the sampling rate. It also inherits utility frequency changes.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.device.data.EcgLeadOff

interface EcgAcquisitionControllerModule : AcquisitionControllerModule,
    UtilityFrequencyChangeable {
    val rawPeakDetectionStream: Flow<Long>
    val rawDataStream: Flow<EcgData>
    val filteredDataStream: SharedFlow<EcgLeadData>
    val ecgLeadOffStream: StateFlow<EcgLeadOff>
    val ecgDataType: EcgDataType
    val samplingRate: Float
    val ecgGapDetected: SharedFlow<AcquisitionSampleGap>

    val isPadsActive: StateFlow<Boolean>
    /**
     * Suspends and reports its outcome as a Result; the current pads state is read separately from
     * isPadsActive.
     */
    suspend fun setPadsActive(active: Boolean): Result<Boolean>
}
