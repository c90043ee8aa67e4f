package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits `op` over adjacent pairs in batches of `size`; after each batch `skip` elements leave the
 * buffer, so batches overlap by size - skip.
 */
suspend inline fun <T> FlowCollector<T>.reduceBatchedEmitter(
    size: Int,
    skip: Int,
    flow: Flow<T>,
    crossinline op: (T, T) -> T
) {
    // Capacity size + 1 covers the full batch without growing.
    val buffer = ArrayDeque<T>(size + 1)
    // A full batch is dropped when nothing overlaps, otherwise only the first `skip` elements
    val removeElementsFun = if (skip == size) {
        ClearDequeAction(buffer)
    } else {
        SkipDequeAction(skip, buffer)
    }
    flow.collect(
        DeltasReduceBatchedCollector(
            buffer,
            size,
            this,
            removeElementsFun,
            { a, b -> op(a, b) }
        )
    )
}
