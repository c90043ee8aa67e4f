/*
 * Polls the device for battery state and publishes it as a flow. getBatteryInfo sends three
 * requests through the interactor at once and builds one BatteryInfo from the replies. initialize
 * launches a loop in the given scope that repeats this every requestPeriodInMs and emits each
 * successful reading into the stream. The stream starts as BatteryInfo.Unknown, and failed
 * readings are skipped, so it keeps the last good value.
 */
package med.inpulse.communication.core.device.module.impl

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.BatteryCharge
import med.inpulse.communication.core.protocol.message.BatteryDuration
import med.inpulse.communication.core.protocol.message.BatteryTemperature
import med.inpulse.communication.core.protocol.message.GetBatteryCharge
import med.inpulse.communication.core.protocol.message.GetBatteryDuration
import med.inpulse.communication.core.protocol.message.GetBatteryTemperature

class InCardioBatteryModuleImpl(
    internal val interactor: Interactor,
    private val requestPeriodInMs: Long = 3000,
): BatteryModule {

    /**
     * A StateFlow skips an emitted value equal to its current one, so collectors only see readings
     * that changed.
     */
    private val _batteryStream = MutableStateFlow<BatteryInfo>(BatteryInfo.Unknown)

    override fun batteryStream(): Flow<BatteryInfo> = _batteryStream

    override suspend fun getBatteryInfo(): Result<BatteryInfo> = withContext(coroutineContext) {
        return@withContext runCatching {
            // The three requests run concurrently, so one call takes about as long as the slowest
            // reply rather than the sum of all three.
            val temperatureDeferred = async {
                interactor.sendAndWaitForResponse(GetBatteryTemperature, {it is BatteryTemperature}, 1, 1000).map { it.message as BatteryTemperature }
            }
            val batteryDurationDeferred = async {
                interactor.sendAndWaitForResponse(GetBatteryDuration, {it is BatteryDuration}, 1, 1000).map { it.message as BatteryDuration }
            }
            val batteryChargeDeferred = async {
                interactor.sendAndWaitForResponse(GetBatteryCharge, {it is BatteryCharge}, 1, 1000).map { it.message as BatteryCharge }
            }

            // Duration and charge are required: getOrThrow turns either failed request into a
            // failed Result for the whole call.
            val batteryDuration = batteryDurationDeferred.await().getOrThrow().duration
            val batteryCharge = batteryChargeDeferred.await().getOrThrow().charge
            // Temperature is optional: a failed request leaves it null
            val temperature = temperatureDeferred.await().getOrNull()

            // The last argument is true only for a negative duration; for example, -1 gives true
            // and 0 gives false.
            BatteryInfo.Normal(
                batteryDuration,
                batteryCharge,
                temperature?.tempKelvinTimes10?.toInt(),
                batteryDuration < 0
            )
        }
    }

    /**
     * Uses the interface's default implementation unchanged.
     */
    override suspend fun getRawBatteryInfo() = super.getRawBatteryInfo()

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            // Together with the check after delay, this ends the loop once the scope is cancelled
            // instead of sending another request.
            if(!isActive) return@launch
            var lastRequestInfo = getBatteryInfo()
            while (true) {
                if (lastRequestInfo.isSuccess) {
                    _batteryStream.emit(lastRequestInfo.getOrThrow())
                }
                delay(requestPeriodInMs)
                if(!isActive) return@launch
                lastRequestInfo = getBatteryInfo()
            }
        }
    }

    companion object {
        const val TAG = "InCardioBatteryModule"
    }
}
