/*
 * Sends value into the producer's channel, suspending until the channel accepts it.
 */
package vet.inpulse.coremonitor.utils.coroutines

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<Long>.emitInterval(value: Long) = send(value)
