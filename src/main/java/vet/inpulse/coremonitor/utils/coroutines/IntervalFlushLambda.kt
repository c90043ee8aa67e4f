package vet.inpulse.coremonitor.utils.coroutines

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel

/**
 * Sends the current buffer to the channel whenever an interval tick is received.
 */
internal class IntervalFlushLambda<T>(
    private val channel: Channel<ArrayList<T>>,
    private val buffer: Ref.ObjectRef<ArrayList<T>>,
    private val size: Int,
) {
    suspend operator fun invoke(tick: Long) {
        // The tick value is ignored; every tick sends the buffer, even an empty one.
        sendBufferToChannel(channel, buffer, size)
    }
}
