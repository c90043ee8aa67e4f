package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

/**
 * This class is used to drop the first [skip] items of the buffer when a flush triggers.
 */
@PublishedApi
internal class SkipDequeAction<T>(private val skip: Int, private val buffer: ArrayDeque<T>) : () -> Unit {
    override fun invoke() {
        // pollFirst returns null on an empty deque, so a skip larger than the buffer just empties
        // it.
        repeat(skip) { buffer.pollFirst() }
    }
}
