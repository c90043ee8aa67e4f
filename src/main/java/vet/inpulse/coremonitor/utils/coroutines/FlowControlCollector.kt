/*
 * Collects a flow by adding every value to a shared concurrent queue, emitting nothing downstream
 * itself.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.concurrent.ConcurrentLinkedQueue

import kotlinx.coroutines.flow.FlowCollector

internal class FlowControlCollector<T>(private val buffer: ConcurrentLinkedQueue<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        buffer.add(value)
    }
}
