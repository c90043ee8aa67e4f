package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector that buffers emitted items, and when reached the batch size, it invokes the provided
 * action with the collected items.
 */
public class BatchingCollector<T> internal constructor(
    private val buffer: ArrayList<T>,
    private val size: Int,
    private val action: suspend (List<T>) -> Unit,
) : FlowCollector<T> {
    /**
     * Adds an item to the buffer, and invokes the action when the buffer reaches the specified size.
     */
    public override suspend fun emit(value: T) {
        buffer.add(value)
        // With size 3, the third emit triggers the action; a size of zero or less triggers on
        // every emit.
        if (buffer.size >= size) {
            // The action receives the live buffer, which is cleared right after it returns, so it
            // must copy anything it keeps.
            action(buffer)
            buffer.clear()
        }
    }
}
