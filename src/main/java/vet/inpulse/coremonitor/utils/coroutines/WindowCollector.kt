/*
 * Splits one stream into consecutive windows, each exposed as a Flow over its own rendezvous
 * channel. Each element goes into the current channel. When splitCondition holds between the
 * previous element and the new one, that channel is closed and a fresh window flow is sent
 * downstream first. The caller must seed currentChannel.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.jvm.internal.Ref

internal class WindowCollector<T>(
    private val previous: Ref.ObjectRef<T?>,
    private val currentChannel: Ref.ObjectRef<Channel<T>>,
    private val splitCondition: (T, T) -> Boolean,
    private val scope: ProducerScope<Flow<T>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val previousElement = previous.element
        // With no predecessor there is nothing to compare, so the first element only records
        // itself.
        if (previousElement == null) {
            previous.element = value
            currentChannel.element.send(value)
        } else {
            // Start a new window when the split condition holds between consecutive elements
            if (splitCondition(previousElement, value)) {
                currentChannel.element.close()
                val newChannel = Channel<T>(Channel.RENDEZVOUS)
                val newFlow = newChannel.consumeAsFlow()
                scope.send(newFlow)
                currentChannel.element = newChannel
            }
            currentChannel.element.send(value)
            previous.element = value
        }
    }
}
