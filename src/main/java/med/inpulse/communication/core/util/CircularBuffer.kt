/*
 * Pools a fixed number of reused objects. The first bufferSize calls to obtain create new ones,
 * and later calls return them in turn.
 */
package med.inpulse.communication.core.util

abstract class CircularBuffer<T> internal constructor(bufferSize: Int) {

    private val BUFFER_SIZE = bufferSize

    private val buffer = ArrayList<T>(bufferSize)

    abstract fun newObject(): T

    private var pointer = 0

    fun obtain(): T {
        return if (buffer.size < BUFFER_SIZE) {
            newObject().also {
                buffer.add(it)
            }
        } else {
            val ret = buffer[pointer]
            // With size 3, the fourth call returns item 0 and the fifth returns item 1.
            if (++pointer >= BUFFER_SIZE) {
                pointer = 0
            }
            ret
        }
    }
}
