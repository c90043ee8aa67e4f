/*
 * Provides a two-slot buffer in which writes fill the active list while the previously filled list
 * stays readable. After a batch is added, flip swaps the slots and empties the new active one, and
 * getAll then copies out the batch that was just completed. Each list holds at most maxSize items.
 */
package vet.inpulse.android.customviews.utils

class DoubleBufferedArray<T>(private val maxSize: Int) {
    private val buffers = Array(2) { ArrayList<T>(maxSize) }
    private var active = 0 // Index of the buffer that currently receives data

    private fun active() = active
    private fun inactive() = active xor 1

    fun add(data: T) {
        val buffer = buffers[active()]

        if (buffer.size >= maxSize) {
            throw IllegalStateException("Buffer is full")
        }

        buffer += data
    }

    fun addAll(data: Collection<T>) {
        val buffer = buffers[active()]

        val newSize = buffer.size + data.size
        // The size is checked before any item is added, so an overflow leaves the buffer
        // unchanged. Example: 2 stored items, maxSize 3, and 2 more gives 4, which throws.
        if (newSize > maxSize) {
            throw IllegalStateException("Buffer can't fit data. Max size was $maxSize. Size was $newSize.")
        }

        buffer.addAll(data)
    }

    fun addAll(data: Array<T>, offset: Int, length: Int) {
        val buffer = buffers[active()]

        val newSize = buffers[active()].size + length
        if (newSize > maxSize) {
            throw IllegalStateException("Buffer can't fit data. Max size was $maxSize. Size was $newSize. Offset was $offset. Length was $length")
        }

        for (i in offset until offset + length) {
            buffer.add(data[i])
        }
    }

    fun addAll(data: Array<T>) {
        addAll(data, 0, data.size)
    }

    fun clear() {
        // After the flip, clearing the inactive list leaves both lists empty.
        flip()
        buffers[inactive()].clear()
    }

    fun flip() {
        active = active xor 1
        buffers[active()].clear()
    }

    fun getAll(dest: MutableCollection<T>) {
        for (x in buffers[inactive()]) {
            dest.add(x)
        }
    }
}
