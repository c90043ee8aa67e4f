/*
 * Pings the device on a fixed cycle and counts how many pings in a row went unanswered.
 * `initialize` launches a loop on the given scope that runs until that coroutine is cancelled.
 * Each pass sends `Ping`, waits through `sendAndWaitForResponse` for a message matching `Pong`,
 * updates the counter from the `Result`, then sleeps. `unansweredPings` exposes the counter
 * read-only, so only this loop changes it.
 */
package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.module.PingerModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.Ping
import med.inpulse.communication.core.protocol.message.Pong

class PingerModuleImpl(
    private val interactor: Interactor,
    private val milisecondsBetweenPings: Long = 2000L
) : PingerModule {
    /**
     * Counts consecutive failures, not a total; any answered ping sets it back to 0.
     */
    private val _notAnsweredPings = MutableStateFlow(0)

    override val unansweredPings: StateFlow<Int> = _notAnsweredPings.asStateFlow()

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            while (isActive) {
                libcommLogger.v("PingerModule") { "----> Ping" }
                // Any failed `Result` counts as unanswered; `map` runs only on success.
                val response = interactor
                    .sendAndWaitForResponse(
                        Ping,
                        { it is Pong },
                        1,
                        1000
                    )
                    .map { it.message as Pong }

                response.onSuccess {
                    libcommLogger.v("PingerModule") { "<---- Pong" }
                    _notAnsweredPings.value = 0
                }

                response.onFailure {
                    // For example, three failed pings leave the count at 3, and the next `Pong`
                    // resets it to 0.
                    val unanswered = _notAnsweredPings.value + 1
                    libcommLogger.v("PingerModule") { "unanswered pings: $unanswered" }
                    _notAnsweredPings.value = unanswered
                }

                // The delay runs after both outcomes, so a failure does not make the next ping
                // come sooner.
                delay(milisecondsBetweenPings)
            }
        }
    }
}
