/*
 * Throws AssertionError unless the calling thread holds the receiver's monitor.
 */
package vet.inpulse.coremonitor.utils

fun Any.assertThreadHoldsLock() {
    if (!Thread.holdsLock(this)) {
        throw AssertionError("Thread ${Thread.currentThread().name} MUST hold lock on $this")
    }
}
