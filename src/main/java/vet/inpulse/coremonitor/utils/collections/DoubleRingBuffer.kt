/*
 * Pairs two ring buffers: producers always write into the current one, and each consume clears the
 * other buffer, makes it current and reads from the one just filled. flagBuffer picks which buffer
 * is current, and size and isEmpty count only that buffer.
 */
package vet.inpulse.coremonitor.utils.collections

class DoubleRingBuffer<T>(val capacity: Int, builder: (Int) -> T) {
    private val buffer1 = RingBuffer(capacity, builder)
    private val buffer2 = RingBuffer(capacity, builder)

    internal var flagBuffer = true
    private val otherBuffer: RingBuffer<T> get() = if (flagBuffer) buffer2 else buffer1

    private fun swapBuffer(): RingBuffer<T> {
        val curr = currentBuffer

        otherBuffer.clear()
        flagBuffer = !flagBuffer

        return curr
    }

    fun clear() {
        buffer1.clear()
        buffer2.clear()
    }

    /**
     * The default desiredAmount is evaluated before the swap, so it is the size of the buffer that
     * is about to be consumed.
     */
    fun consume(desiredAmount: Int = size(), op: (Sequence<T>) -> Unit) {
        swapBuffer().consume(desiredAmount) { l1, l2 -> op(l1.asSequence() + l2.asSequence()) }
    }

    fun consume(desiredAmount: Int = size(), op: (List<T>, List<T>) -> Unit) {
        swapBuffer().consume(desiredAmount, op)
    }

    internal val currentBuffer: RingBuffer<T> get() = if (flagBuffer) buffer1 else buffer2

    fun produce(amount: Int, op: (Sequence<T>) -> Unit) {
        currentBuffer.produce(amount) { l1, l2 -> op(l1.asSequence() + l2.asSequence()) }
    }

    fun produce(amount: Int, op: (List<T>, List<T>) -> Unit) {
        currentBuffer.produce(amount, op)
    }

    fun produce(op: (T) -> Unit) {
        currentBuffer.produce(1) { l1, _ -> op(l1[0]) }
    }

    fun isEmpty() = size() == 0

    fun size(): Int {
        return currentBuffer.size()
    }
}
