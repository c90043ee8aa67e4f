package med.inpulse.communication.core.util

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import io.reactivex.rxjava3.internal.queue.MpscLinkedQueue
import med.inpulse.communication.core.util.rxjava3.SimplePlainQueue

/**
 * A blocking MPSC queue implementation.
 *
 * Note: Null values are not allowed
 */
class MpscBlockingLinkedQueue<T : Any> : SimplePlainQueue<T> {

    private val queue = MpscLinkedQueue<T>()

    /**
     * The permit count tracks queued elements so that poll can block until one arrives.
     */
    val available = Semaphore(0, true)

    override fun clear() {
        // Permits are drained before the queue is cleared, so a concurrent offer may leave a
        // permit with no element behind it, and poll can then return null.
        available.drainPermits()
        queue.clear()
    }

    override fun isEmpty(): Boolean {
        return queue.isEmpty
    }

    override fun offer(value: T): Boolean {
        return queue.offer(value).also {
            // This may not exactly reflect the state of the available count,
            // but we can't use a lock since only one ordering of lock/poll is
            // guaranteed not to lead to a deadlock. We know that if an element
            // was inserted, then it is definitely available
            if (it) {
                available.release()
            }
        }
    }

    override fun offer(v1: T, v2: T): Boolean {
        queue.offer(v1, v2)
        // Both elements are counted without checking whether the offer succeeded.
        available.release(2)
        return true
    }

    override fun poll(): T? {
        // Blocks until a permit is available; a permit left by clear can still lead to a null
        // return.
        available.acquire()
        return queue.poll()
    }

    fun poll(timeout: Long, timeUnit: TimeUnit): T? {
        // Returns null when the timeout expires before any element becomes available.
        return if (available.tryAcquire(timeout, timeUnit)) {
            queue.poll()
        } else {
            null
        }
    }

}
