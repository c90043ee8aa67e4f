/*
 * Generic form of the delta collectors. Values are appended to the shared buffer until it holds
 * size elements. Then op is applied to each adjacent pair and the results are emitted in order,
 * before removeElementsFun trims the buffer.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class DeltasReduceBatchedCollector<T>(
    private val buffer: ArrayDeque<T>,
    private val size: Int,
    private val collector: FlowCollector<T>,
    private val removeElementsFun: () -> Unit,
    private val op: (T, T) -> T
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        buffer += value
        if (buffer.size < size) return

        // With op as max, buffer 1, 5, 3 emits 5, then 5.
        val results = buffer
            .asSequence()
            .zipWithNext { a, b ->
                op.invoke(a, b)
            }

        for (r in results) {
            collector.emit(r)
        }

        removeElementsFun.invoke()
    }
}
