/*
 * Callable that empties the given Long deque completely when invoked.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

class DeltasLongClearAction(private val buffer: ArrayDeque<Long>) : () -> Unit {
    override fun invoke() {
        buffer.clear()
    }
}
