package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.io.engine.ChannelStatistics
import med.inpulse.communication.core.io.engine.ChannelStatus
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.io.interactor.LatencyStatistics
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.locator.StateSnapshot

/**
 * Base type for a connectable device that communicates through a [CommunicationEngine].
 *
 * @param deviceInfo Information describing the device.
 * @param stateSnapshot Snapshot of the device state.
 * @param engine Engine used to exchange data with the device.
 */
sealed class Device(
	val deviceInfo: DeviceInfo,
	val stateSnapshot: StateSnapshot?,
	internal val engine: CommunicationEngine
) {
	private var statusMonitorJob: Job? = null

	internal abstract val interactor: Interactor
	val `interface`: IOOperator.Interface get() = engine.ioOperator.getInterface()
	fun latencyStatistics(): StateFlow<LatencyStatistics> = interactor.latencyStatistics

	suspend fun connect(scope: CoroutineScope): Boolean {
		// Connecting an already running engine is a no-op that reports success without launching a
		// second monitor.
		if (engine.isRunning) return true
		if (!engine.start()) return false

		// Disconnect on the first channel error, and always when monitoring ends
		statusMonitorJob = scope.launch {
			try {
				connectionStatus().filter { it is ChannelStatus.Error }.collect { disconnect() }
			}
			finally {
				// NonCancellable lets the final disconnect suspend even after the monitor was
				// cancelled, so executeBeforeDisconnect and engine.stop still run when the
				// caller's scope ends.
				withContext(NonCancellable) { disconnect() }
			}
		}
		// The monitor is launched before the device-specific handshake, so a channel error during
		// the handshake already tears the connection down.
		if (executeConnectionProcess(scope)) return true
		disconnect()
		return false
	}
	fun connectionStatistics(): Flow<ChannelStatistics> = engine.channelStatisticsStream
	fun connectionStatus(): Flow<ChannelStatus> = engine.channelStatusStream
	suspend fun disconnect() {
		try {
			if (engine.isRunning) executeBeforeDisconnect()
		}
		finally {
			engine.stop()
			// disconnect can run inside the monitor job itself; cancelling it here ends the
			// collector, and its finally calls disconnect again, which then skips
			// executeBeforeDisconnect because the engine is stopped.
			statusMonitorJob?.cancel()
			statusMonitorJob = null
		}
	}


	open suspend fun executeBeforeDisconnect() = Unit
	abstract suspend fun executeConnectionProcess(scope: CoroutineScope): Boolean



}
