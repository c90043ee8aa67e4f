/*
 * Turns a stream of Ints into consecutive differences. Each value is appended to the shared
 * buffer. Once the buffer holds size elements, every adjacent difference is emitted, and then
 * removeElementsFun trims the buffer.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class DeltasIntCollector(
    val buffer: ArrayDeque<Int>,
    val size: Int,
    val collector: FlowCollector<Int>,
    private val removeElementsFun: () -> Unit
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        buffer += value
        if (buffer.size < size) return

        // Each pair gives later minus earlier, so buffer 3, 7, 12 emits 4, then 5.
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
