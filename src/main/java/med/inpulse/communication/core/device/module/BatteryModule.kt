package med.inpulse.communication.core.device.module

import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.BatteryInfo

interface BatteryModule : InitializableDeviceModule {
    fun batteryStream(): Flow<BatteryInfo>
    suspend fun getBatteryInfo(): Result<BatteryInfo>
    /**
     * Default delegates to BatteryInfoFetcher with this module, so implementers only need to
     * override it to bypass that query.
     */
    suspend fun getRawBatteryInfo(): Result<ShortArray> {
        return BatteryInfoFetcher.queryBatteryLevel(this)
    }
}
