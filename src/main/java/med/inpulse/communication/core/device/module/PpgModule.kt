/*
 * PPG module contract: a data stream, calibration with given parameters under a fixed calibration
 * control mode, a diagnosis request, and reading or writing the PPG parameter state. The getter
 * returns the same PpgState type that the setter takes, so a value that was read can be passed
 * back to the setter.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgDiagnosis
import med.inpulse.communication.core.device.data.PpgState

interface PpgModule : InitializableDeviceModule {
    val ppgCalibrationControlMode: PpgCalibrationControlMode
    fun ppgStream(): Flow<PpgData>
    suspend fun calibratePpg(ppgCalibrationParameters: PpgCalibrationParameters): Result<Boolean>
    suspend fun requestPpgDiagnosis(): Result<PpgDiagnosis>
    suspend fun getPpgParameters(): Result<PpgState>
    suspend fun setPpgParameters(ppgState: PpgState): Result<Boolean>
}
