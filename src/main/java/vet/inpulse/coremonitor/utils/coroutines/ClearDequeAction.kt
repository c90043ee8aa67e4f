package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

/**
 * This class is used to clear the buffer when a flush triggers.
 */
@PublishedApi
internal class ClearDequeAction<T>(private val buffer: ArrayDeque<T>) : () -> Unit {
    /**
     * Drops every buffered item, not just the flushed ones.
     */
    override fun invoke() = buffer.clear()
}
