/*
 * Re-emits a flow's items until the engine's stop signal fires, then cancels the collector; if the
 * source finishes first, the result still stays open until stop.
 */
package med.inpulse.communication.core.io.engine

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

fun <T> Flow<T>.whileEngineRunning(engine: CommunicationEngine): Flow<T> {
    val originalFlow = this

    return channelFlow {
        val job = launch { originalFlow.collect { send(it) } }
        select {
            engine.onStopSignal {
                job.cancelAndJoin()
            }
        }
    }
}
