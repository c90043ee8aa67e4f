package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects values from the original flow and emits them to the channel.
 */
private class ChannelSendCollector<T>(
    private val produceScope: ProducerScope<T>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // send suspends while the channel buffer is full, so a slow consumer applies backpressure
        // to the upstream flow.
        produceScope.channel.send(value)
    }
}
