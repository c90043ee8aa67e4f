/*
 * Turns a stream of Longs into consecutive differences. Each value is appended to the shared
 * buffer. Once the buffer holds size elements, every adjacent difference is emitted, and then
 * removeElementsFun trims the buffer.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class DeltasLongCollector(
    val buffer: ArrayDeque<Long>,
    val size: Int,
    val collector: FlowCollector<Long>,
    private val removeElementsFun: () -> Unit
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        buffer += value
        if (buffer.size < size) return

        // Each pair gives later minus earlier, so buffer 10, 15, 25 emits 5, then 10.
        val results = buffer
            .asSequence()
            .zipWithNext { a, b ->
                b - a
            }

        for (r in results) {
            collector.emit(r)
        }

        removeElementsFun.invoke()
    }
}
