/*
 * Exposes device Wi-Fi control over the interactor's message engine: request/response queries for
 * configuration and status, ack-checked commands for connect, disconnect and scan, and watchers on
 * the incoming event stream. Each event-based method notes an engine epoch first and drops
 * messages from earlier epochs. The public event flow stays silent until initialize has launched
 * the relay coroutine that feeds it.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import med.inpulse.communication.core.device.data.AccessPoint
import med.inpulse.communication.core.device.data.Ipv4Info
import med.inpulse.communication.core.device.data.WifiConfiguration
import med.inpulse.communication.core.device.data.WifiConnectionInfo
import med.inpulse.communication.core.device.data.WifiEvent
import med.inpulse.communication.core.device.data.WifiStatus
import med.inpulse.communication.core.device.module.WifiModule
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.WifiConfigurationMessage
import med.inpulse.communication.core.protocol.message.WifiConnect
import med.inpulse.communication.core.protocol.message.WifiDisconnect
import med.inpulse.communication.core.protocol.message.WifiEventMessage
import med.inpulse.communication.core.protocol.message.WifiGetConfiguration
import med.inpulse.communication.core.protocol.message.WifiGetStatus
import med.inpulse.communication.core.protocol.message.WifiStartScan
import med.inpulse.communication.core.protocol.message.WifiStatusMessage

internal class WifiModuleImpl(private val interactor: Interactor) : WifiModule {
    /**
     * With no replay and no extra buffer, emit drops an event when nobody collects and otherwise
     * suspends the relay until every current subscriber has taken it.
     */
    private val _events = MutableSharedFlow<WifiEvent>()

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            // Read when the launched coroutine starts running, not when initialize is called, so
            // the lower bound is that later epoch.
            val epoch = interactor.engine.currentEpoch
            interactor.engine.incomingMessageStream
                .whileEngineRunning(interactor.engine)
                .filter { it.epoch >= epoch && it.message is WifiEventMessage }
                .map { it.message as WifiEventMessage }
                .map { it.event }
                .collect { _events.emit(it) }
        }
    }

    /**
     * The reply is turned into its configuration; a failed exchange stays a failure. The cast
     * relies on the predicate having admitted only WifiConfigurationMessage.
     */
    override suspend fun getCurrentWifiConfiguration(): Result<WifiConfiguration> =
        interactor.sendAndWaitForResponse(
            message = WifiGetConfiguration,
            predicate = { it is WifiConfigurationMessage },
            retries = 1,
            timeoutMillis = 2000L
        ).map { it.message as WifiConfigurationMessage }
            .map { it.configuration }

    override suspend fun getCurrentWifiStatus(): Result<WifiStatus> =
        interactor.sendAndWaitForResponse(
            message = WifiGetStatus,
            predicate = { it is WifiStatusMessage },
            retries = 1,
            timeoutMillis = 2000L
        ).map { it.message as WifiStatusMessage }
            .map { it.status }

    /**
     * Only reports whether the device accepted the request; waitForWifiConnection watches for the
     * actual outcome.
     */
    override suspend fun configureWifiNetwork(connectionInfo: WifiConnectionInfo): Result<Boolean> =
        interactor.sendAndCheckAckOrNack(WifiConnect(connectionInfo))

    override suspend fun waitForWifiConnection(
        timeoutMillis: Long,
        maxDisconnects: Int
    ): Result<Ipv4Info> = runCatching {
        // On expiry withTimeout throws, and runCatching turns that into a failure Result.
        withTimeout(timeoutMillis) {
            var disconnectCount = 0
            val epoch = interactor.engine.currentEpoch

            interactor.engine.incomingMessageStream
                .whileEngineRunning(interactor.engine)
                .filter { it.epoch >= epoch && it.message is WifiEventMessage }
                .map { it.message as WifiEventMessage }
                .map { it.event }
                // Give up once more than maxDisconnects disconnects have been seen
                .takeWhile { event ->
                    when (event) {
                        is WifiEvent.Disconnected -> {
                            // With maxDisconnects = 2, the first two Disconnected events pass and
                            // the third makes the count 3, ending the flow; first() then throws on
                            // the empty flow, which becomes a failure.
                            disconnectCount++
                            disconnectCount <= maxDisconnects
                        }
                        else -> true
                    }
                }
                .filterIsInstance<WifiEvent.GotIpv4>()
                .first()
                .info
        }
    }

    override suspend fun scanWifiNetworks(): Result<List<AccessPoint>> = runCatching {
        // A failed exchange is rethrown here into runCatching; the returned epoch is the lower
        // bound for this scan's events.
        val (ackStatus, epoch) = interactor.sendAndCheckAckOrNackWithEpoch(WifiStartScan, timeoutMillis = 3000L).getOrThrow()
        // Any reply other than Ack, such as a Nack, becomes a failure with this message.
        if (ackStatus !is Ack) error("Wont scan")

        interactor.engine.incomingMessageStream
            .whileEngineRunning(interactor.engine)
            .filter { it.epoch >= epoch && it.message is WifiEventMessage }
            .map { it.message as WifiEventMessage }
            .takeWhile { it.event !is WifiEvent.ScanFinished }
            .map { it.event }
            .filterIsInstance<WifiEvent.AccessPointFound>()
            .map { it.ap }
            .toList()
    }

    override suspend fun wifiDisconnect(): Result<Boolean> =
        interactor.sendAndCheckAckOrNack(WifiDisconnect)

    /**
     * Collectors only see events emitted after they subscribe.
     */
    override fun wifiEvents(): Flow<WifiEvent> = _events
}
