package vet.inpulse.coremonitor.acquisition

import java.util.concurrent.atomic.AtomicBoolean
import vet.inpulse.coremonitor.utils.swap

/**
 * This class implements a double buffer list.
 * Use it when a real-time (producer) process writes on a list
 * while another activity (consumer) must read the list.
 */
class DoubleBufferList<T>(listSize: Int) {
    private val buffer1 = ArrayList<Float>(listSize)
    private val buffer2 = ArrayList<Float>(listSize)
    /**
     * false selects buffer2 and true selects buffer1.
     */
    private val bufferPointer = AtomicBoolean(false)

    /**
     * Return the buffer currently selected by the pointer.
     */
    fun get() = if (bufferPointer.get()) buffer1 else buffer2

    /**
     * Switch the pointer to the other buffer.
     */
    fun swap() {
        bufferPointer.swap()
    }
}
