/*
 * Callable that drops up to skip Ints from the deque's head; pollFirst returns null once it is
 * empty.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

class DeltasIntSkipAction(private val skip: Int, private val buffer: ArrayDeque<Int>) : () -> Unit {
    override fun invoke() {
        for (i in 0 until skip) {
            buffer.pollFirst()
        }
    }
}
