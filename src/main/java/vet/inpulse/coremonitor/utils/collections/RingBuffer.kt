/*
 * Fixed-capacity circular buffer whose preallocated elements are filled and read in place. produce
 * advances head and passes the reserved slots to a callback, and consume advances tail and passes
 * the readable ones. A range that wraps past the end arrives as two lists. Reaching capacity moves
 * tail to head, dropping the oldest entries, and the full flag tells that state apart from empty.
 */
package vet.inpulse.coremonitor.utils.collections

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class RingBuffer<T>(val capacity: Int, builder: (Int) -> T) {
    private val buffer = List(capacity, builder)

    private val head = AtomicInteger(0)
    private val tail = AtomicInteger(0)
    private val full = AtomicBoolean(false)

    override fun toString() = "Head: ${head.get()}   Tail: ${tail.get()}  Buffer: $buffer"

    /**
     * Gives the distance from tail to head, wrapped into range, and equal indices mean capacity or
     * zero depending on full. For example, with capacity 8, head 2 and tail 6, the result is -4 +
     * 8 = 4.
     */
    private fun calculateSize(head: Int, tail: Int): Int {
        var s = head - tail

        if (s <= 0) {
            s = when (s) {
                0 -> if (full.get()) capacity else 0
                else -> s + capacity
            }
        }

        return s
    }

    /**
     * Compare-and-set loop that advances the index by amount and returns the prior value. A single
     * subtraction is enough because callers never pass more than capacity.
     */
    private fun getAndIncrementWrapping(index: AtomicInteger, amount: Int): Int {
        var oldVal: Int
        do {
            oldVal = index.get()
            var newVal = oldVal + amount
            if (newVal >= capacity) {
                newVal -= capacity
            }
        } while (!index.compareAndSet(oldVal, newVal))
        return oldVal
    }

    /**
     * For example, with capacity 8, start 6 and length 4, endIndex 10 overflows, so first holds
     * indices 6 to 7 and second holds 0 to 1.
     */
    private fun getBufferChunk(startIndex: Int, length: Int): FirstAndSecondList<T> {
        val endIndex = startIndex + length

        return if (endIndex <= capacity) {
            // Wrapping not needed
            FirstAndSecondList(buffer.subList(startIndex, endIndex), emptyList())
        } else {
            // Extract wrap and non-wrap chunks
            val singleChunkSize = length.coerceAtMost(capacity - startIndex)

            val firstChunk = buffer.subList(startIndex, startIndex + singleChunkSize)
            val secondChunk = buffer.subList(0, length - singleChunkSize)
            FirstAndSecondList(firstChunk, secondChunk)
        }
    }

    fun size(): Int = calculateSize(head.get(), tail.get())

    fun clear() {
        full.set(false)
        tail.set(0)
        head.set(0)
    }

    fun consume(amount: Int) {
        consume(amount) { _, _ -> }
    }

    fun consume(desiredAmount: Int = size(), op: (Sequence<T>) -> Unit) {
        consume(desiredAmount) { l1, l2 -> op(l1.asSequence() + l2.asSequence()) }
    }

    fun consume(desiredAmount: Int = size(), op: (List<T>, List<T>) -> Unit) {
        if (desiredAmount <= 0) return

        // The amount is clamped to the stored count, and full is cleared because consuming frees
        // space.
        val consumeSize = desiredAmount.coerceAtMost(size())
        val tail = getAndIncrementWrapping(this.tail, consumeSize)
        full.set(false)
        if (consumeSize <= 0) return

        val bufferChunk = getBufferChunk(tail, consumeSize)
        op(bufferChunk.first, bufferChunk.second)
    }

    fun produce(amount: Int, op: (Sequence<T>) -> Unit) {
        produce(amount) { l1, l2 -> op(l1.asSequence() + l2.asSequence()) }
    }

    fun produce(amount: Int, op: (List<T>, List<T>) -> Unit) {
        require(amount <= capacity) {
            "Amount to be produced should not be bigger than the buffer capacity"
        }

        if (amount <= 0) return

        val oldTail = tail.get()
        // Slots are reserved before op runs, so op writes into the range starting at the old head.
        val head = getAndIncrementWrapping(this.head, amount)
        val oldSize = calculateSize(head, oldTail)

        val bufferChunk = getBufferChunk(head, amount)
        op(bufferChunk.first, bufferChunk.second)

        // Buffer is full -- overwrite and discard the oldest entry
        if (oldSize+amount >= capacity) {
            // Tail moves to the new head only if no consumer advanced it in the meantime, and
            // setting full makes equal indices read as capacity.
            if (this.tail.compareAndSet(oldTail, this.head.get())) {
                full.set(true)
            }
        }
    }

    fun produce(op: (T) -> Unit) {
        produce(1) { l1, _ -> op(l1[0]) }
    }

    data class FirstAndSecondList<T>(val first: List<T>, val second: List<T>)
}
