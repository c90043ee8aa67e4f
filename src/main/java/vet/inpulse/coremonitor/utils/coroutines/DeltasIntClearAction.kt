/*
 * Callable that empties the given Int deque completely when invoked.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

class DeltasIntClearAction(private val buffer: ArrayDeque<Int>) : () -> Unit {
    override fun invoke() {
        buffer.clear()
    }
}
