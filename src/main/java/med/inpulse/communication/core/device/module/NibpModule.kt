/*
 * NIBP module contract in two groups. One covers a measurement stream with calls that request and
 * cancel a procedure, plus a separate flow of cancellations raised by the device itself. The other
 * covers calibration: setting a pressure, getting or setting a gain, and starting or stopping
 * calibration. Every command returns a Result.
 */
package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.NibpData
import med.inpulse.communication.core.device.data.NibpProcedureRequest

interface NibpModule : InitializableDeviceModule {
    fun nibpStream(): Flow<NibpData>
    suspend fun requestNibpProcedure(nibpProcedureRequest: NibpProcedureRequest): Result<Boolean>
    fun nibpCancellationEventsFromDevice(): Flow<Unit>
    suspend fun cancelNibpProcedure(): Result<Boolean>
    suspend fun setNibpCalibrationPressure(pressure: Short): Result<Boolean>
    suspend fun getNibpCalibrationGain(): Result<Float>
    suspend fun setNibpCalibrationGain(calibrationGain: Float): Result<Boolean>
    suspend fun startNibpCalibration(): Result<Boolean>
    suspend fun stopNibpCalibration(): Result<Boolean>
}
