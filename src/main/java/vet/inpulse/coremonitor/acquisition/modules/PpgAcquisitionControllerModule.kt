/*
 * Contract for a PPG controller: parameters are set through the suspending setPpgParameters and
 * calibration is begun with startPpgCalibration. Output comes as SpO2 and perfusion index
 * StateFlows, plus shared flows of raw data, peaks, red and ir samples, gaps and status.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgState

import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.PpgStatus
import vet.inpulse.coremonitor.streams.Spo2Sample

interface PpgAcquisitionControllerModule : AcquisitionControllerModule, UtilityFrequencyChangeable {
    suspend fun setPpgParameters(state: PpgState)
    /**
     * Does not suspend; supportCalibration tells whether calibration is offered.
     */
    fun startPpgCalibration()
    val supportCalibration: Boolean

    val spo2Stream: StateFlow<Float>
    val perfusionIndexStream: StateFlow<Float>
    val rawPeakDetectionStream: SharedFlow<Long>
    val rawSpo2Stream: SharedFlow<Spo2Sample>
    val rawDataStream: Flow<PpgData>
    val ppgSampleStream: SharedFlow<PpgAcquisitionData>
    val samplingRate: Float
    val gapDetected: SharedFlow<AcquisitionSampleGap>
    val ppgStatusStream: StateFlow<PpgStatus>
}
