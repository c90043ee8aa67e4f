/*
 * Wraps a CommunicationEngine to send messages and watch its incoming stream for replies tagged
 * with an epoch no older than the send's. The filter overloads narrow the engine's incoming stream
 * while the engine runs. sendAndFilter enqueues a message and then filters from the epoch it was
 * given. sendAndWaitForResponse adds retries and a timeout on top of that and records reply
 * latency, and the ack/nack and typed helpers reduce to it with a fixed predicate. Latency
 * statistics are shared by concurrent calls and published through a state flow.
 */
package med.inpulse.communication.core.io.interactor

import java.util.concurrent.CancellationException
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.io.engine.CommunicationEngine
import med.inpulse.communication.core.io.engine.Epoch
import med.inpulse.communication.core.io.engine.EpochMessage
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.Ack
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.message.Nack
import med.inpulse.communication.core.util.RollingMeanStdDev

@Suppress("UnusedPrivateProperty", "LongMethod")
class Interactor(
    val engine: CommunicationEngine,
) {
    /**
     * Guards latencyStatsCalculator, since several coroutines may finish sendAndWaitForResponse at
     * the same time.
     */
    private val latencyLock = Any()
    private val latencyStatsCalculator = RollingMeanStdDev()
    /**
     * Starts at zero mean, zero standard deviation and zero samples until the first reply is
     * timed.
     */
    private val _latencyStatistics = MutableStateFlow(LatencyStatistics(0.0, 0.0, 0))
    val latencyStatistics = _latencyStatistics.asStateFlow()

    fun filter(
        epoch: Epoch = engine.currentEpoch,
        predicate: suspend (Message) -> Boolean,
    ): Flow<EpochMessage> {
        val messages = engine
            .incomingMessageStream
            .whileEngineRunning(engine)
        // Keeps messages whose epoch is not older than the given one, so the currentEpoch default
        // drops messages that arrived before the call.
        return messages.filter { epochMessage ->
            epochMessage.epoch >= epoch && predicate(epochMessage.message)
        }
    }

    inline fun <reified T : Message> filter(epoch: Epoch = engine.currentEpoch): Flow<T> {
        val messages = engine
            .incomingMessageStream
            .whileEngineRunning(engine)
        return flow {
            messages.collect { epochMessage ->
                val message = epochMessage.message
                // The reified type lets this runtime check pick out T and emit the message already
                // cast.
                if (epochMessage.epoch >= epoch && message is T) emit(message)
            }
        }
    }

    suspend fun send(message: Message): Epoch = engine.enqueueMessage(message)

    /**
     * Yields success(true) for an Ack, success(false) for a Nack, and passes a failure through
     * unchanged.
     */
    suspend fun sendAndCheckAckOrNack(
        message: Message,
        retries: Long = DEFAULT_RETRIES,
        timeoutMillis: Long = DEFAULT_TIMEOUT,
    ) = sendAndCheckAckOrNackWithEpoch(message, retries, timeoutMillis).map { it.message is Ack }
    suspend fun sendAndCheckAckOrNackWithEpoch(
        message: Message,
        retries: Long = DEFAULT_RETRIES,
        timeoutMillis: Long = DEFAULT_TIMEOUT,
    ): Result<EpochMessage> {
        val type = message.type
        // A reply matches only if it is an Ack or Nack naming the sent message's type, so
        // acknowledgements of other types are ignored.
        return sendAndWaitForResponse(message, { it is Ack && it.ackedMessage == type || it is Nack && it.nackedMessage == type }, retries, timeoutMillis)
    }

    fun sendAndFilter(
        message: Message,
        predicate: suspend (Message) -> Boolean,
    ): Flow<EpochMessage> {
        return channelFlow {
            // The engine assigns the epoch at enqueue, and filtering from that epoch skips older
            // traffic; the bare send below is the channel's, hence the qualified call here.
            val epoch = this@Interactor.send(message)
            filter(epoch, predicate).collect {
                send(it)
            }
        }
    }

    @OptIn(ExperimentalTime::class)
    suspend fun sendAndWaitForResponse(
        message: Message,
        predicate: suspend (Message) -> Boolean,
        retries: Long = DEFAULT_RETRIES,
        timeoutMillis: Long = DEFAULT_TIMEOUT,
    ): Result<EpochMessage> = try {
        withTimeout(timeoutMillis) {
            var response: EpochMessage? = null
            var retry = 0
            var time: TimeMark = TimeSource.Monotonic.markNow()
            // Each attempt gets an equal share of the total timeout.
            val timeoutPerRetry = timeoutMillis / (retries + 1)
            // retries counts extra attempts, so the loop runs retries + 1 times; with the
            // defaults, 1000 ms and 1 retry give two attempts of 500 ms each.
            while (retry <= retries) {
                // Each attempt re-sends the message and waits for its first matching reply; a
                // timed-out attempt yields null instead of throwing.
                response = withTimeoutOrNull(timeoutPerRetry) {
                    // Resetting the mark on each attempt measures latency from the last send, not
                    // the first.
                    time = TimeSource.Monotonic.markNow()
                    sendAndFilter(message, predicate).first()
                }
                if (response != null) break
                retry++
                if (retry <= retries) libcommLogger.t(TAG) { "Retrying to send message $message" }
            }

            if (response == null) {
                // The catch below turns this into a failure Result.
                throw CancellationException(
                    """Timed out waiting for response of $message. 
                            | Retried $retry times. 
                            | Total timeout: $timeoutMillis""".trimMargin(),
                )
            }

            // Whole microseconds divided by 1000 give milliseconds, e.g. 1234 µs becomes 1.234.
            val elapsed: Double = time.elapsedNow().inWholeMicroseconds / 1_000.0

            libcommLogger.t(TAG) { "latency: $elapsed" }
            synchronized(latencyLock) {
                latencyStatsCalculator.addData(elapsed)
            }
            val stats = LatencyStatistics(
                latencyStatsCalculator.mean,
                latencyStatsCalculator.stdDev,
                latencyStatsCalculator.size,
            )
            libcommLogger.v("stats") { stats.toString() }
            // Collectors of latencyStatistics see the new mean, deviation and sample count.
            _latencyStatistics.value = stats
            Result.success(response)
        }
    } catch (e: Exception) {
        // Any exception, including expiry of the outer withTimeout, becomes a failure Result
        // instead of propagating.
        Result.failure(e)
    }

    /**
     * The predicate has already checked the type, so the cast in map matches the reply's class.
     */
    inline suspend fun <reified Response : Message> sendAndWaitForResponseOf(
        message: Message,
        retries: Long = DEFAULT_RETRIES,
        timeoutMillis: Long = DEFAULT_TIMEOUT,
    ) = sendAndWaitForResponse(
        message,
        { it is Response },
        retries,
        timeoutMillis,
    ).map { it.message as Response }

    companion object {
        const val TAG = "Interactor"
        const val DEFAULT_TIMEOUT = 1000L
        /**
         * One retry means two attempts by default.
         */
        const val DEFAULT_RETRIES = 1L

        /**
         * The returned handler wraps any flow error in an InteractionError carrying the original
         * message and rethrows it.
         */
        fun defaultOnErrorResume(originalMessage: Message): suspend FlowCollector<Message>.(Throwable) -> Unit {
            val onErrorResume: suspend FlowCollector<Message>.(Throwable) -> Unit = {
                val newError = InteractionError(originalMessage, it)
                libcommLogger.t(TAG) { "throwing error $newError" }
                throw newError
            }
            return onErrorResume
        }
    }
}
