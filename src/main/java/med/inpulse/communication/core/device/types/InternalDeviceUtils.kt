/*
 * Watches a pinger module's unanswered-ping count in a coroutine and disconnects the device once
 * that count reaches the given limit, logging each observed value.
 */
package med.inpulse.communication.core.device.types

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.log.libcommLogger

/**
 * Returns right after launching; the watch runs until the scope is cancelled or the flow
 * completes.
 */
internal fun Device.autoDisconnectOnPingLimit(
    scope: CoroutineScope,
    module: PingerModule,
    unansweredLimit: Int,
) {
    libcommLogger.v(tag = "PingModule") { "Launching ping supervisor. unansweredLimit: $unansweredLimit" }

    scope.launch {
        libcommLogger.v(tag = "PingModule") { "Observing unanswered pings..." }
        module.unansweredPings
            .onEach {
                libcommLogger.d(tag = "PingModule") { "unanswered: $it, unansweredLimit: $unansweredLimit" }
            }
            .filter { it >= unansweredLimit }
            .collect {
                libcommLogger.i(tag = "PingModule") { "Disconnecting: Failed to receive PINGs from device" }
                disconnect()
            }
    }
}
