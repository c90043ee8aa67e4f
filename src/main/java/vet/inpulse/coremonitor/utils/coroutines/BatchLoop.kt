package vet.inpulse.coremonitor.utils.coroutines

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select

/**
 * Performs the batching loop to create batches of items based on the interval ticks and the
 * buffer size.
 */
private class BatchLoop<T>(
    private val size: Int,
    private val upstream: ReceiveChannel<T>,
    private val intervals: ReceiveChannel<Long>,
    private val channel: Channel<ArrayList<T>>,
    private val triggerOnBuffer: Boolean,
) {
    suspend operator fun CoroutineScope.invoke() {
        val buffer = Ref.ObjectRef<ArrayList<T>>().apply { element = ArrayList(size) }
        // Keep process loop as long as we have our coroutine object and our upstream is open
        try {
            // The loop also ends on cancellation; either way the finally block runs.
            while (isActive && !upstream.isClosedForReceive) {
                // The handlers share the one buffer reference, so a swap done by either is seen by
                // both and by the finally block.
                val onInterval = IntervalFlushLambda(channel, buffer, size)
                val onItem = BatchItemHandler(buffer, triggerOnBuffer, size, channel)

                // Suspend this coroutine until one of the following handlers finish
                select {
                    intervals.onReceive { onInterval(it) }
                    upstream.onReceiveCatching { onItem(it) }
                }
            }
        } finally {
            // Make sure to cancel those 2 guys
            intervals.cancel()
            upstream.cancel()

            // Check the buffer one last time and if there are items inside we send it
            // to the other side of the tube before we die.
            if (buffer.element.isNotEmpty()) {
                // trySend does not suspend, so the last batch is dropped if the channel is full or
                // already closed.
                channel.trySend(buffer.element)
            }

            // Closing after the final send lets receivers drain everything sent before the end.
            channel.close()
        }
    }
}

/**
 * Sends the current buffer to the channel and replaces it with a new, empty one.
 */
internal suspend fun <T> sendBufferToChannel(
    channel: Channel<ArrayList<T>>,
    buffer: Ref.ObjectRef<ArrayList<T>>,
    size: Int
) {
    channel.send(buffer.element)
    // A fresh list is needed because the sent one now belongs to the receiver.
    buffer.element = ArrayList(size)
}
