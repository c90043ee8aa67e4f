/*
 * Fixed-length sliding window of floats, with the newest value always at the last slot. addLast
 * shifts every value left by one before writing, and counter tracks real samples until isFull.
 */
package vet.inpulse.coremonitor.signal_processing.ecg.online_detector

import java.util.Arrays

internal class Buffer(size: Int) {

    private var counter = 0
    val buffer = FloatArray(size) { 0.0f }

    private fun shiftLeft(array: FloatArray, numShifts: Int) {
        if (array.isEmpty()) {
            return
        }
        val shift = numShifts.coerceAtMost(array.size)
        System.arraycopy(array, shift, array, 0, array.size - shift)
        Arrays.fill(array, array.size - shift, array.size, array.last())
    }

    fun addLast(newData: Float) {
        shiftLeft(buffer, 1)
        buffer[buffer.lastIndex] = newData
        if (counter < buffer.size) {
            counter++
        }
    }

    fun clear() {
        Arrays.fill(buffer, 0, buffer.lastIndex, 0f)
        counter = 0
    }

    /**
     * Addressed from the newest value: diff(0) is the newest value minus the one before it.
     */
    fun diff(offsetFromLast: Int): Float {
        return get(offsetFromLast) - get(offsetFromLast + 1)
    }

    operator fun get(offsetFromLast: Int): Float {
        return  buffer[buffer.lastIndex - offsetFromLast]
    }

    val isFull: Boolean
        get() = counter >= buffer.size
}
