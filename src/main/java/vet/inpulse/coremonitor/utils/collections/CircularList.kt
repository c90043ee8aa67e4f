/*
 * Hands out list elements in order, wrapping back to index zero after the last one.
 */
package vet.inpulse.coremonitor.utils.collections

class CircularList<T>(val buffer: List<T>, initialIndex: Int = 0) {
    private var pointer = initialIndex

    fun next(): T = buffer[pointer].also {
        pointer++
        if (pointer >= buffer.size) pointer = 0
    }
}
