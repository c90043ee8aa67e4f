/*
 * Inverts the flag with one compareAndSet and returns the inverted earlier read.
 */
package vet.inpulse.coremonitor.utils

import java.util.concurrent.atomic.AtomicBoolean

fun AtomicBoolean.swap(): Boolean {
    val oldValue = this.get()

    this.compareAndSet(oldValue, !oldValue)

    // Derived from the earlier read, not from the result of compareAndSet.
    return !oldValue
}
