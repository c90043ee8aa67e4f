/*
 * Collects lead-off states into windows of `size` items and emits one combined state per full
 * window, computed by EcgLeadOff.countLeadOffs with the threshold. After each emission, `skip`
 * items are dropped, so windows overlap when skip is less than size.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import java.util.ArrayDeque

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import med.inpulse.communication.core.device.data.EcgLeadOff

internal class ReduceBatchedLeadOffFlow(
    private val size: Int,
    private val skip: Int,
    private val source: Flow<EcgLeadOff>,
    private val leadOffThreshold: Int,
) : Flow<EcgLeadOff> {

    override suspend fun collect(collector: FlowCollector<EcgLeadOff>) {
        // The buffer is created inside collect, so each collector gets its own window.
        val buffer = ArrayDeque<EcgLeadOff>(size + 1)
        // Non-overlapping batches drop the whole buffer; otherwise the window slides by `skip` elements.
        val removeElementsFun: () -> Unit = if (skip == size) {
            { buffer.clear() }
        } else {
            { for (i in 0 until skip) buffer.pollFirst() }
        }

        source.collect {
            buffer.addLast(it)
            // A partial window left when the source ends is never emitted.
            if (buffer.size >= size) {
                val event = EcgLeadOff.countLeadOffs(buffer, leadOffThreshold)
                collector.emit(event)
                removeElementsFun()
            }
        }
    }
}
