package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.BatteryInfo

interface BatteryModule : InitializableDeviceModule {
    fun batteryStream(): Flow<BatteryInfo>
    suspend fun getBatteryInfo(): Result<BatteryInfo>
    /**
     * Not implemented by default: fails unless the module overrides it.
     */
    suspend fun getRawBatteryInfo(): Result<ShortArray> {
        return Result.failure(IllegalStateException("Not implemented"))
    }
}
