package vet.inpulse.coremonitor.utils.coroutines

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult

/**
 * Adds each successfully received item to the buffer, sending the buffer when it grows past the size.
 */
internal class BatchItemHandler<T>(
    private val buffer: Ref.ObjectRef<ArrayList<T>>,
    private val triggerOnBuffer: Boolean,
    private val size: Int,
    private val channel: Channel<ArrayList<T>>,
) {
    suspend operator fun invoke(result: ChannelResult<T>): ChannelResult<T> {
        // A failed result means the upstream closed; it is returned so the loop can see the closed
        // state.
        if (!result.isFailure) {
            val value = result.getOrThrow()
            buffer.element.add(value)

            // Strictly greater than size, so with size 3 the batch goes out on the fourth item and
            // holds four.
            if (triggerOnBuffer && buffer.element.size > size) {
                sendBufferToChannel(channel, buffer, size)
            }
        }
        return result
    }
}
