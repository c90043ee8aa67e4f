/*
 * Keeps the device's latest battery reading and serves it to callers. `initialize` starts a
 * collector on the given scope. The collector reads the engine's incoming message stream through
 * `whileEngineRunning`, keeps only battery messages, and pushes each reading into a state flow.
 * `batteryStream` and `getBatteryInfo` both read that same flow.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage

class MonitorBatteryModuleImpl(private val interactor: Interactor) : BatteryModule {
    /**
     * Holds `BatteryInfo.Unknown` until the first accepted message arrives; new collectors get
     * only the latest value, and an emission equal to the current value is dropped.
     */
    private val _batteryStream = MutableStateFlow<BatteryInfo>(BatteryInfo.Unknown)

    override fun batteryStream(): Flow<BatteryInfo> = _batteryStream

    /**
     * Never returns a failure; before any battery message arrives it returns `Unknown`.
     */
    override suspend fun getBatteryInfo(): Result<BatteryInfo> {
        return Result.success(_batteryStream.value)
    }

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            // Only battery messages received after initialization are taken into account
            val epoch = interactor.engine.currentEpoch
            // The cast in `collect` holds because the filter has already checked the message type.
            interactor.engine.incomingMessageStream
                .whileEngineRunning(interactor.engine)
                .filter { it.epoch >= epoch && it.message is BatteryInfoMessage }
                .collect { _batteryStream.emit((it.message as BatteryInfoMessage).info) }
        }

    }
}
