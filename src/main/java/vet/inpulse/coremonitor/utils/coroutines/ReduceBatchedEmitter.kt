/*
 * Collects source through a BatchCollector that shares a deque with its trash step and emits
 * transformed results here. When skip equals size, removeAllElements is used; otherwise
 * removeElements receives skip.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T, R> FlowCollector<R>.reduceBatchedEmitter(
    size: Int,
    skip: Int,
    source: Flow<T>,
    transform: (T?, List<T>, T) -> Pair<R?, List<T>>,
) {
    val deque = ArrayDeque<T>(size + 1)
    val trash = if (skip == size) {
        removeAllElements(deque)
    } else {
        removeElements(skip, deque)
    }

    source.collect(
        BatchCollector(
            deque,
            size,
            transform,
            this,
            trash
        )
    )
}
