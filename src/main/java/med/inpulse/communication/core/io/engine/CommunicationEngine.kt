/*
 * Declares an engine built on an IOOperator, a Protocol and a replaceable CodecSpec that queues
 * outgoing Message values and exposes status, statistics and incoming EpochMessage values as
 * flows, with explicit start and stop.
 */
package med.inpulse.communication.core.io.engine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.selects.SelectClause1
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Message

interface CommunicationEngine {
    suspend fun enqueueMessage(message: Message): Epoch
    val channelStatusStream: Flow<ChannelStatus>
    val channelStatisticsStream: Flow<ChannelStatistics>
    val incomingMessageStream: Flow<EpochMessage>
    val currentEpoch: Epoch
    val protocol: Protocol
    var codecSpec: CodecSpec
    /**
     * whileEngineRunning selects on this clause to cancel its forwarding once the engine signals
     * stop.
     */
    val onStopSignal: SelectClause1<Unit>
    val ioOperator: IOOperator
    val isRunning: Boolean

    suspend fun start(): Boolean
    suspend fun stop()
}
