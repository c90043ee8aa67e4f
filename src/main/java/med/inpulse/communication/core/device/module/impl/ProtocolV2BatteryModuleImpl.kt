/*
 * Answers battery queries by sending a request through the interactor and waiting up to one
 * second, with no retries, for a reply of the matching message type. The decoded content comes
 * back as a Result that carries any interactor failure. A state flow holds the latest info for
 * subscribers, and only the fetch started by initialize writes to it, so direct queries leave the
 * stream unchanged.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.BatteryInfo
import med.inpulse.communication.core.device.module.BatteryModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.BatteryInfoMessage
import med.inpulse.communication.core.protocol.message.GetBatteryInfo
import med.inpulse.communication.core.protocol.message.GetRawBatteryInfo
import med.inpulse.communication.core.protocol.message.RawBatteryInfo

internal class ProtocolV2BatteryModuleImpl(
    private val interactor: Interactor,
) : BatteryModule {

    /**
     * Starts as Unknown, and subscribers of batteryStream see that value until the initialize
     * fetch succeeds; a failed fetch leaves it there.
     */
    private val _batteryInfo = MutableStateFlow<BatteryInfo>(BatteryInfo.Unknown)
    override fun batteryStream(): Flow<BatteryInfo> = _batteryInfo

    override suspend fun getBatteryInfo(): Result<BatteryInfo> {
        return interactor.sendAndWaitForResponse(
            message = GetBatteryInfo,
            predicate = { it is BatteryInfoMessage },
            retries = 0L,
            timeoutMillis = 1000L
        ).map {
            // This cast cannot fail because predicate only accepts BatteryInfoMessage
            // replies.
            it.message as BatteryInfoMessage
        }.map {
            it.info
        }
    }

    /**
     * Uses the same exchange as getBatteryInfo but returns the fuel-gauge register values exactly
     * as the reply holds them, not turned into BatteryInfo.
     */
    override suspend fun getRawBatteryInfo(): Result<ShortArray> {
        return interactor.sendAndWaitForResponse(
            message = GetRawBatteryInfo,
            predicate = { it is RawBatteryInfo },
            retries = 0L,
            timeoutMillis = 1000L
        ).map {
            it.message as RawBatteryInfo
        }.map {
            it.fuelGaugeRegisters
        }
    }

    override suspend fun initialize(scope: CoroutineScope) {
        // Fetch the current battery state once and publish it to the stream
        scope.launch {
            // Runs in the caller's scope, so initialize returns before the reply arrives, and a
            // failure is dropped without retry.
            interactor.sendAndWaitForResponse(
                message = GetBatteryInfo,
                predicate = { it is BatteryInfoMessage },
                retries = 0L,
                timeoutMillis = 1000L
            ).map {
                it.message as BatteryInfoMessage
            }.onSuccess { message ->
                _batteryInfo.emit(message.info)
            }
        }
    }
}
