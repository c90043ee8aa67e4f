/*
 * Runs a framed message link over an IOOperator on two single-thread dispatchers. A reader
 * coroutine decodes frames, deserializes them through the protocol and publishes each one with the
 * current epoch on a shared flow. A writer coroutine takes queued messages, serializes them into
 * framed packets and flushes them. A statistics coroutine on the writer thread samples the byte
 * counters every 250 ms. start opens the link, and stop or a fatal error in connect, reader or
 * writer sets stopFlag; each of those paths runs cleanupResources only if its compareAndSet wins.
 */
package med.inpulse.communication.core.io.engine

import java.io.EOFException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.TimeSource
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.selects.SelectClause1
import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.log.LogConfiguration
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.CodecSpec
import med.inpulse.communication.core.protocol.Protocol
import med.inpulse.communication.core.protocol.message.Message
import med.inpulse.communication.core.protocol.packet.DecoderSource
import med.inpulse.communication.core.protocol.packet.EncoderSink
import okio.Buffer
import okio.Sink
import okio.buffer

class ThreadedCommunicationEngine(
    override val protocol: Protocol,
    override val ioOperator: IOOperator,
    codecSpec: CodecSpec,
    logConfiguration: LogConfiguration = LogConfiguration()
) : CommunicationEngine {
    /**
     * Setting codecSpec only raises flags. Each task rebuilds its decoder or encoder at the top of
     * its next loop pass, so a read or write already under way finishes with the old settings.
     */
    override var codecSpec: CodecSpec = codecSpec
        set(value) {
            field = value
            readerNeedsToUpdateCodec.set(true)
            writerNeedsToUpdateCodec.set(true)
        }
    /**
     * There is one flag per side so the reader and writer each consume a change on their own; a
     * single shared flag would be cleared by whichever task saw it first.
     */
    private val readerNeedsToUpdateCodec = AtomicBoolean(false)
    private val writerNeedsToUpdateCodec = AtomicBoolean(false)

    private val logIncomingMessages = logConfiguration.engineLogIncomingMessages
    private val logOutgoingMessages = logConfiguration.engineLogOutgoingMessages

    /**
     * This counts enqueueMessage calls since construction and is never reset by stop or start.
     * Incoming messages are stamped with its value at the moment they are emitted.
     */
    private val epochCounter = atomic(0L)

    private lateinit var reader: ExecutorCoroutineDispatcher
    private lateinit var writer: ExecutorCoroutineDispatcher
    /**
     * Nothing here cancels this SupervisorJob, so the scope stays usable across restarts. Each
     * run's tasks are parented by runningJob instead.
     */
    private val parent = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(parent)
    private var runningJob: Job? = null

    /**
     * True means stopped, and it starts true. Every change to stopped goes through
     * compareAndSet(false, true), so only the winning caller runs cleanupResources.
     */
    private val stopFlag = AtomicBoolean(true)

    private val channelStatusChannel = MutableSharedFlow<ChannelStatus>(extraBufferCapacity = 4)
    private val channelStatisticsChannel = MutableSharedFlow<ChannelStatistics>(extraBufferCapacity = 4)
    /**
     * With replay 128, a collector that subscribes late still gets up to the last 128 messages.
     * The extra 2048 slots absorb bursts before emit suspends the reader on a slow collector.
     */
    private val incomingMessageChannel =
        MutableSharedFlow<EpochMessage>(replay = 128, extraBufferCapacity = 2048)
    /**
     * enqueueMessage suspends once 128 messages are waiting for the writer.
     */
    private val outboundMessageChannel = Channel<Message>(128)

    private val bytesReceived = AtomicLong(0)
    private val bytesTransmitted = AtomicLong(0)

    /**
     * This is a rendezvous channel, so the trySend in cleanupResources only delivers if something
     * is suspended on onStopSignal at that moment; otherwise the signal is dropped.
     */
    private val stopSignal = Channel<Unit>()
    override val onStopSignal: SelectClause1<Unit> = stopSignal.onReceive

    /**
     * The epoch is taken before the message is queued, so a reply read before send returns already
     * carries it and passes the sender's epoch filter.
     */
    override suspend fun enqueueMessage(message: Message): Epoch {
        val epoch = Epoch(epochCounter.incrementAndGet())
        outboundMessageChannel.send(message)
        return epoch
    }

    override val channelStatisticsStream: Flow<ChannelStatistics>
        get() = channelStatisticsChannel.asSharedFlow()
    override val channelStatusStream: Flow<ChannelStatus>
        get() = channelStatusChannel.asSharedFlow()
    override val currentEpoch: Epoch
        get() = Epoch(epochCounter.value)
    override val incomingMessageStream: Flow<EpochMessage>
        get() = incomingMessageChannel.asSharedFlow()
    override val isRunning: Boolean
        get() = !stopFlag.get()

    override suspend fun start(): Boolean {
        // Returns false without side effects when the engine is already running.
        if (!stopFlag.compareAndSet(true, false)) {
            return false
        }
        var result = false
        try {
            // The writer is created first because cleanupResources checks it to decide whether
            // anything exists to release. On a restart both lateinit fields are replaced with
            // fresh executors.
            writer = Executors.newSingleThreadScheduledExecutor(::createWriterThread).asCoroutineDispatcher()
            reader = Executors.newSingleThreadScheduledExecutor(::createReaderThread).asCoroutineDispatcher()
            // connect runs on the writer thread. await rethrows any failure here, which the catch
            // below turns into cleanup.
            val result_ = scope.async(context = writer) { connect() }
            result = result_.await()
        } catch (e: Exception) {
            if (stopFlag.compareAndSet(false, true)) {
                cleanupResources()
            }
        }
        return result
    }

    override suspend fun stop() {
        if (stopFlag.compareAndSet(false, true)) {
            libcommLogger.t(TAG) { "Stopping engine." }

            cleanupResources()
        }
    }

    /**
     * Emits Connecting, then either Connected or Disconnected. When an exception occurs, Error is
     * emitted before Disconnected.
     */
    private suspend fun connect(): Boolean {
        try {
            channelStatusChannel.emit(ChannelStatus.Connecting)
            // If opening fails, resources are released and the stopped state is restored before
            // Disconnected is emitted.
            if (!ioOperator.open()) {
                if (stopFlag.compareAndSet(false, true)) {
                    cleanupResources()
                }
                channelStatusChannel.emit(ChannelStatus.Disconnected)
                return false
            }
            // A fresh Job per connection groups the three tasks so cleanupResources can cancel all
            // of them through runningJob. Passing it in the launch context makes it their parent
            // in place of the scope's SupervisorJob.
            val job = Job()
            runningJob = job
            scope.launch(context = reader + job) {
                readerTask()
            }
            scope.launch(context = writer + job) {
                writerTask()
            }
            // Statistics share the writer thread, so sampling never runs at the same moment as a
            // write.
            scope.launch(context = writer + job) {
                statisticsTask(250L)
            }
            channelStatusChannel.emit(ChannelStatus.Connected)
            return true
        } catch (e: Exception) {
            channelStatusChannel.emit(ChannelStatus.Error(e))
            if (stopFlag.compareAndSet(false, true)) {
                cleanupResources()
            }
        }
        channelStatusChannel.emit(ChannelStatus.Disconnected)
        return false
    }

    private suspend fun cleanupResources() {
        // Nothing was started yet, so there is nothing to release.
        if (!::writer.isInitialized) {
            return
        }
        // All teardown runs on the writer thread, so it is serialized with the writer and
        // statistics tasks.
        withContext(context = writer) {
            stopSignal.trySend(Unit)

            // Cancellation only takes effect at suspension points such as the writer's receive or
            // the statistics delay. The reader also leaves its loop on its next stopFlag check.
            runningJob?.cancel()
            if (ioOperator.isOpened()) {
                libcommLogger.t(TAG) { "Closing io..." }
                ioOperator.close()
                libcommLogger.t(TAG) { "Closed io." }
                // Disconnected is emitted only when the operator was still open, so a link that
                // was never opened reports nothing here.
                channelStatusChannel.emit(ChannelStatus.Disconnected)
            }

            if (::reader.isInitialized) {
                libcommLogger.t(TAG) { "Closing reader..." }
                reader.close()
                libcommLogger.t(TAG) { "Closed reader" }
            }

            if (::writer.isInitialized) {
                libcommLogger.t(TAG) { "Closing writer..." }
                writer.close()
                libcommLogger.t(TAG) { "Closed writer." }
            }
        }
    }

    private suspend fun readerTask() {
        var decoderSource = DecoderSource(
            source = ioOperator,
            startByte = codecSpec.startByte,
            sizeBytes = codecSpec.sizeBytes,
            maxPacketSize = codecSpec.maxPacketSize
        )
        val inputBuffer = Buffer()

        while (true) {
            try {
                if (stopFlag.get()) {
                    break
                }

                if (readerNeedsToUpdateCodec.compareAndSet(true, false)) {
                    // Codec values has been updated, re-instantiate reader.
                    decoderSource = DecoderSource(
                        source = ioOperator,
                        startByte = codecSpec.startByte,
                        sizeBytes = codecSpec.sizeBytes,
                        maxPacketSize = codecSpec.maxPacketSize
                    )
                }

                // Reads at most maxPacketSize payload bytes into inputBuffer through the current
                // decoder.
                val octetsRead: Long = decoderSource.read(inputBuffer, codecSpec.maxPacketSize)
                // The decoder's bytesOverhead is added so the counters include framing bytes as
                // well as payload.
                bytesReceived.addAndGet(octetsRead + decoderSource.bytesOverhead)

                protocol.deserialize(inputBuffer)
                    .onSuccess {
                        if (logIncomingMessages) {
                            libcommLogger.t(TAG) { "Received: #${currentEpoch.toString()} $it" }
                        }
                        // The stamp is the latest enqueued epoch at emit time. A reply therefore
                        // carries the epoch of the newest queued send, even if earlier sends are
                        // still outstanding.
                        incomingMessageChannel.emit(EpochMessage(it, Epoch(epochCounter.value)))
                    }
                    .onFailure {
                        // EOFException failures are not logged. In every failure case the loop
                        // simply moves on to the next frame.
                        if (it !is EOFException) {
                            libcommLogger.t(TAG, error = it) { "Error when deserializing message." }
                        }
                    }
                // Clearing discards bytes a failed deserialize left behind, so they cannot prefix
                // the next frame.
                inputBuffer.clear()
            } catch (e: Exception) {
                libcommLogger.t(TAG) { "Reader error. $e" }
                // Only the first task to fail emits Error and tears down. The loop then exits at
                // the stopFlag check on its next pass.
                if (stopFlag.compareAndSet(false, true)) {
                    channelStatusChannel.emit(ChannelStatus.Error(e))
                    cleanupResources()
                }
            }
        }
    }

    private suspend fun statisticsTask(periodMillis: Long) {
        var lastReceivedByteCount = bytesReceived.get()
        var lastTransmittedByteCount = bytesTransmitted.get()
        var lastMeasurementTimestamp = TimeSource.Monotonic.markNow()

        // With the 250 ms period passed from connect this gives 4 slots, so each window sum covers
        // roughly the last second.
        val rollingAverageWindowSize = (1000 / periodMillis).toInt()
        val receivedRollingWindow = LongArray(rollingAverageWindowSize)
        val transmittedRollingWindow = LongArray(rollingAverageWindowSize)
        var i = 0

        while (true) {
            if (stopFlag.get()) {
                break
            }
            // The real elapsed time is measured instead of assuming periodMillis, because delay
            // plus the work in each pass makes the interval drift.
            val samplingPeriodDurationMillis = lastMeasurementTimestamp.elapsedNow().inWholeMilliseconds
            lastMeasurementTimestamp = TimeSource.Monotonic.markNow()

            val newReceivedByteCount = bytesReceived.get()
            val newTransmittedByteCount = bytesTransmitted.get()

            val bytesReceivedDuringSamplingPeriod = newReceivedByteCount - lastReceivedByteCount
            val bytesTransmittedDuringSamplingPeriod = newTransmittedByteCount - lastTransmittedByteCount

            receivedRollingWindow[i] = bytesReceivedDuringSamplingPeriod
            transmittedRollingWindow[i] = bytesTransmittedDuringSamplingPeriod
            i = (i + 1) % rollingAverageWindowSize

            // For example, 300 bytes over 250 ms gives 300 × 4 = 1200 B/s, capped at the sum of
            // the last four samples. The cap bounds the rate when the interval is near 0 ms, as on
            // the first pass, where 1000.0 / 0 is infinite.
            val receivedBytesPerSecond =
                (
                    bytesReceivedDuringSamplingPeriod *
                        (1000.0 / samplingPeriodDurationMillis)
                    ).toLong()
                    .coerceAtMost(receivedRollingWindow.sum())
            val transmittedBytesPerSecond =
                (
                    bytesTransmittedDuringSamplingPeriod *
                        (1000.0 / samplingPeriodDurationMillis)
                    ).toLong()
                    .coerceAtMost(transmittedRollingWindow.sum())

            channelStatisticsChannel.emit(
                ChannelStatistics(
                    totalBytesReceived = newReceivedByteCount,
                    totalBytesTransmitted = newTransmittedByteCount,
                    bytesReceivedPerSecond = receivedBytesPerSecond,
                    bytesTransmittedPerSecond = transmittedBytesPerSecond
                )
            )

            // Baselines advance only after emitting, so each sample is the delta since the
            // previous pass.
            lastReceivedByteCount = newReceivedByteCount
            lastTransmittedByteCount = newTransmittedByteCount

            delay(periodMillis)
        }
    }

    private suspend fun writerTask() {
        var encoderSink =
            EncoderSink(
                actualSink = (ioOperator as Sink).buffer(),
                startByte = codecSpec.startByte,
                sizeBytes = codecSpec.sizeBytes,
                maxPacketSize = codecSpec.maxPacketSize
            )
        // Rebuilt with encoderSink after a codec change, so serialized bytes reach the sink that
        // frames them.
        var outputBuffer = encoderSink.buffer()

        while (true) {
            try {
                if (stopFlag.get()) {
                    break
                }
                if (writerNeedsToUpdateCodec.compareAndSet(true, false)) {
                    // Codec values has been updated, re-instantiate writer
                    encoderSink =
                        EncoderSink(
                            actualSink = (ioOperator as Sink).buffer(),
                            startByte = codecSpec.startByte,
                            sizeBytes = codecSpec.sizeBytes,
                            maxPacketSize = codecSpec.maxPacketSize
                        )
                    outputBuffer = encoderSink.buffer()
                }

                // Suspends until a message is queued. Cancelling runningJob makes this throw,
                // which the catch below absorbs.
                val message = outboundMessageChannel.receive()
                if (logOutgoingMessages) {
                    libcommLogger.t(TAG) { "Sending: #${currentEpoch.toString()} $message" }
                }

                // The order matters: startPacket opens a frame, serialize writes into
                // outputBuffer, and outputBuffer.flush pushes those bytes into encoderSink before
                // endPacket closes the frame.
                encoderSink.startPacket()
                protocol.serialize(message, outputBuffer)
                outputBuffer.flush()

                // The count returned by endPacket is what the transmit statistics see.
                val bytesWritten = encoderSink.endPacket()
                bytesTransmitted.addAndGet(bytesWritten.toLong())

                // Only this flush moves the finished frame into the buffered io sink and on to the
                // device.
                encoderSink.flush()
            } catch (e: Exception) {
                if (!stopFlag.get()) {
                    libcommLogger.t(TAG) { "Writer error. $e" }
                }
                // Only failures whose cause is an IllegalStateException stop the engine.
                // Cancellation is matched by class name and stays silent, and any other error is
                // logged before the loop continues with the next message.
                if (e.cause is IllegalStateException) {
                    if (stopFlag.compareAndSet(false, true)) {
                        libcommLogger.t(TAG) { "Writer encountered error. Cleaning up resources" }
                        channelStatusChannel.emit(ChannelStatus.Error(e))
                        cleanupResources()
                    }
                } else if (e.javaClass.name != "kotlinx.coroutines.JobCancellationException") {
                    libcommLogger.e(TAG, error = e) { "Error serializing message." }
                }
            }
        }
    }

    companion object {
        /**
         * Every log line from this engine uses this tag.
         */
        const val TAG: String = "DefaultCommunicationEngine"

        private fun createReaderThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.name = "DefaultCommunicationEngine-ReaderThread"
            // Daemon threads do not keep the JVM alive if the engine is never stopped.
            thread.isDaemon = true
            return thread
        }

        private fun createWriterThread(runnable: Runnable): Thread {
            val thread = Thread(runnable)
            thread.name = "DefaultCommunicationEngine-WriterThread"
            thread.isDaemon = true
            return thread
        }
    }
}
