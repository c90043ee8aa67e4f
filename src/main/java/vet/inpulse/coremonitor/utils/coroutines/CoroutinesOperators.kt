/*
 * Reshapes Kotlin flows by count, by time and by a boundary condition: fixed or sliding batches,
 * consecutive differences, decimation, rate limiting, splitting into sub-flows and blinking a
 * boolean. Several count-based operators share reduceBatchedEmitter, which feeds an ArrayDeque.
 * The time-based operators all depend on the drift-free ticker CoroutineScope.timeInterval, which
 * is launched as a child of the producer scope. Operators that start a ticker stop it once the
 * upstream ends, because channelFlow and coroutineScope do not complete while a child is still
 * running.
 */
package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext

/**
 * A batch of exactly size elements goes to action only when element size+1 arrives, and that
 * element starts the next batch. With size 3, the input a, b, c, d gives [a, b, c] and leaves [d].
 * The leftover is flushed in finally, even after cancellation or failure.
 */
suspend inline fun <T> Flow<T>.collectBatched(
  size: Int,
  noinline action: suspend (buffer: List<T>) -> Unit,
) {
  require(size > 0) { "size must be positive. Current given is $size" }

  val buffer = ArrayList<T>(size + 1)

  try {
    collect { element ->
      buffer += element

      if (buffer.size > size) {
        action(buffer.take(size))

        buffer.clear()

        buffer.add(element)
      }
    }
  } finally {
    if (buffer.isNotEmpty()) {
      // NonCancellable lets action suspend here even when collection ended by cancellation.
      withContext(NonCancellable) {
        action(buffer)
      }
    }
  }
}

// Emits op(first, last) for every run of `batch` consecutive values
inline fun <T, R> Flow<T>.deltas(
  batch: Int = 2,
  crossinline op: (old: T, new: T) -> R,
): Flow<R> = reduceBatchedEmitter(batch, batch - 1) { buffer ->
  emit(op(buffer.first(), buffer.last()))
}

/**
 * Uses the same batching as reduceBatchedEmitter and emits one transform result per batch.
 */
fun <T, R> Flow<T>.reduceBatched(
  size: Int,
  skip: Int = size,
  transform: (buffer: Iterable<T>) -> R,
): Flow<R> = reduceBatchedEmitter(size, skip) { buffer ->
  emit(transform(buffer))
}

/**
 * Calls transform with the deque itself once it holds size elements, then drops skip elements from
 * its front. With size 3 and skip 1, the input a, b, c, d gives [a, b, c] and then [b, c, d]. A
 * skip equal to size gives disjoint batches. A skip of 0 never shrinks the deque, so each later
 * element sees every element so far. A trailing partial batch is never passed on.
 */
inline fun <T, R> Flow<T>.reduceBatchedEmitter(
  size: Int,
  skip: Int = size,
  crossinline transform: suspend FlowCollector<R>.(buffer: Iterable<T>) -> Unit,
): Flow<R> {
  require(skip in 0..size) { "skip value must in 0..size. Current given is $skip (size = $size)" }
  require(size > 0) { "size must be positive. Current given is $size" }

  return flow {
    val buffer = ArrayDeque<T>(size + 1)

    // drops the elements that are not kept for the next batch
    val trim: () -> Unit = if (skip == size) {
      { buffer.clear() }
    } else {
      { repeat(skip) { buffer.removeFirst() } }
    }

    collect { element ->
      buffer.addLast(element)

      if (buffer.size >= size) {
        // transform must not keep the deque, because trim mutates it right after this call.
        transform(buffer)

        trim()
      }
    }
  }
}

fun <T> Flow<T>.collectAsChannel(
  scope: CoroutineScope,
): ReceiveChannel<T> {
  // produce runs the collection in scope and closes the channel when the flow completes. Its
  // default rendezvous capacity makes collection wait for each receive.
  return scope.produce {
    collect {
      send(it)
    }
  }
}

/**
 * Each tick of interval, starting after startDelay, hands over whatever arrived since the previous
 * tick. size ends a batch early only when triggerOnBuffer is set. The function returns once the
 * upstream completes and the remaining batches are handled.
 */
suspend fun <T> Flow<T>.collectBatched(
  interval: Duration,
  size: Int,
  startDelay: Duration = interval,
  triggerOnBuffer: Boolean = false,
  treatElementsAfterCancel: Boolean = false,
  action: suspend (buffer: List<T>) -> Unit,
) {
  coroutineScope {

    val ticksChannel = timeInterval(interval, startDelay).collectAsChannel(this)

    val eventsChannel = collectAsChannel(this)

    val batchesChannel = Channel<List<T>>(Channel.BUFFERED)

    // groups incoming events into batches that are flushed on every tick
    launch {
      val buffer = ArrayList<T>(size + 1)

      suspend fun flush() {
        if (buffer.isNotEmpty()) {
          // A copy is sent because buffer is cleared and refilled right after.
          batchesChannel.send(ArrayList(buffer))

          buffer.clear()
        }
      }

      try {
        var eventsOpen = true

        while (isActive && eventsOpen) {
          select<Unit> {
            // A closed events channel means the upstream finished. The loop then exits, and the
            // final flush below sends the remainder.
            eventsChannel.onReceiveCatching { result ->
              if (result.isClosed) {
                eventsOpen = false
              } else {
                buffer.add(result.getOrThrow())

                if (triggerOnBuffer && buffer.size >= size) flush()
              }
            }
            ticksChannel.onReceive {
              flush()
            }
          }
        }

        flush()
      } finally {
        // Stopping the endless ticker lets coroutineScope return, and closing batchesChannel ends
        // the consumer loop.
        ticksChannel.cancel()
        batchesChannel.close()
      }
    }

    try {
      while (isActive && !batchesChannel.isClosedForReceive) {
        try {
          // Any Exception from action is swallowed and the next batch is processed. A close that
          // races the isClosedForReceive check shows up here as ClosedReceiveChannelException, and
          // the loop ends at the next check.
          action(batchesChannel.receive())
        } catch (e: Exception) {
        }
      }
    } finally {
      // On cancellation, batches already queued still reach action when treatElementsAfterCancel
      // is set; otherwise they are never handled.
      if (treatElementsAfterCancel) {
        withContext(NonCancellable) {
          batchesChannel.consume {
            for (batch in this) {
              action(batch)
            }
          }
        }
      }
    }
  }
}

/**
 * Emits differences of consecutive values, so n inputs give n-1 outputs: 3, 5, 9 yields 2, 4.
 * Subtraction wraps on overflow.
 */
fun Flow<Int>.deltasInt(): Flow<Int> {
  return deltas { old, new -> new - old }
}

fun Flow<Long>.deltasLong(): Flow<Long> {
  return deltas { old, new -> new - old }
}

/**
 * Keeps the elements at positions 0, skip, 2·skip and so on, so skip 3 passes the 1st, 4th and 7th
 * elements. A skip of 0 throws ArithmeticException on the first element.
 */
fun <T> Flow<T>.downSampling(skip: Int): Flow<T> {
  return flow {
    var skippedCurrent = 0

    collect { value ->
      if ((skippedCurrent++) % skip == 0) {
        emit(value)
      }
    }
  }
}

/**
 * Limit Event Flow by specific time period
 * @param[periodMillis] Time period of limitation, in milliseconds
 * @param[expectedSampleFrequency] Expected emission frequency of the upstream, in events per second
 * @param[bufferSize] size of buffer to store events above limit
 * @param[frequencyChangeBufferSizePercentage] percentage of `bufferSize` above or below which the buffer is considered built up or drained
 * */
fun <T> Flow<T>.flowControl(
  periodMillis: Long,
  expectedSampleFrequency: Float,
  bufferSize: Int,
  frequencyChangeBufferSizePercentage: Float = 30f,
): Flow<T> {
  require(periodMillis > 0) { "period should be positive" }

  // Upstream elements go into an unbounded queue that the ticker drains, so the queue and flag are
  // shared by two coroutines that may run on different threads. A period of 100 ms at 50 events
  // per second gives epsilon = 100 / 20 = 5 per tick. Below 5 events per second, epsilon rounds to
  // 0.
  return channelFlow {
    // expected number of events per period
    val epsilon = (periodMillis / (1000 / expectedSampleFrequency)).roundToInt()

    val buffer = ConcurrentLinkedQueue<T>()

    val buildedUp = AtomicBoolean(false)

    // bufferSize 100 at 30% gives watermarks 130 and 70. Between them, the built-up state is left
    // as it was.
    val bufferSizeHighWatermark = (bufferSize * (1.0f + (frequencyChangeBufferSizePercentage.toFloat() / 100.0f))).toInt()
    val bufferSizeLowWatermark = (bufferSize * (1.0f - (frequencyChangeBufferSizePercentage.toFloat() / 100.0f))).toInt()

    val job = timeInterval(periodMillis.milliseconds) {
      when {
        buffer.size > bufferSizeHighWatermark -> {
          buildedUp.set(true)
        }
        buffer.size < bufferSizeLowWatermark -> {
          buildedUp.set(false)
        }
      }

      // while built up, also drain what exceeds the nominal buffer size
      val count = when (buildedUp.get()) {
        // With epsilon 5, bufferSize 100 and 150 queued, 5 + 50 = 55 elements are sent this tick.
        true -> epsilon + (buffer.size - bufferSize).coerceAtLeast(0)
        false -> epsilon
      }

      repeat(count) {
        buffer.poll()?.let { send(it) }
      }
    }

    collect { value ->
      buffer += value
    }

    // let the ticking job emit what is still queued before stopping it
    while (buffer.isNotEmpty()) {
      // The ticker keeps draining the queue, and this loop checks once per period whether it has
      // finished.
      delay(periodMillis)
    }

    job.cancel()
  }
}

/**
 * With rendezvous capacity, each send into the returned channel suspends until the emitted
 * sub-flow is collected. consumeAsFlow allows only a single collection.
 */
suspend inline fun <T> ProducerScope<Flow<T>>.obtainNewChannel(): Channel<T> {
  val nextBatchChannel = Channel<T>(Channel.RENDEZVOUS)

  send(nextBatchChannel.consumeAsFlow())

  return nextBatchChannel
}

/**
 * Starts a new sub-flow whenever splitCondition(previous, current) is true, and the first element
 * is compared with itself. Splitting on next < current, the input 1, 2, 0, 3 gives [1, 2] and [0,
 * 3]. The first sub-flow is emitted before any element, so an empty upstream still yields one
 * empty sub-flow.
 */
fun <T> Flow<T>.window(
  splitCondition: (current: T, next: T) -> Boolean,
): Flow<Flow<T>> = channelFlow<Flow<T>> {
  lateinit var nextBatchChannel: Channel<T>

  nextBatchChannel = this@channelFlow.obtainNewChannel()

  var beforeValue: T? = null

  collect { value ->
    when (splitCondition(beforeValue ?: value, value)) {
      true -> {
        nextBatchChannel.close()

        nextBatchChannel = obtainNewChannel()
      }
      else -> {}
    }

    beforeValue = value

    nextBatchChannel.send(value)
  }

  nextBatchChannel.close()
}

/**
 * Passes upstream values through. While the latest value is true, each tick flips the output, so
 * it emits true, false, true and so on. After a false, the ticks stay silent. Each upstream value
 * resets the phase, but the ticks keep their original schedule.
 */
fun Flow<Boolean>.switchToBlinker(
  blinkInterval: Duration,
): Flow<Boolean> = channelFlow {

  var prevValue = false
  var currentValue = false

  // while the upstream is on, toggle the emitted value on every tick
  val job = timeInterval(blinkInterval) {
    if (currentValue) {
      prevValue = !prevValue

      send(prevValue)
    }
  }

  try {
    collect {
      prevValue = it
      currentValue = it

      send(it)
    }
  } finally {
    // channelFlow waits for its children, so the endless ticker must be cancelled for the flow to
    // complete.
    job.cancel()
  }
}

/**
 * An endless flow of wall-clock milliseconds, one per tick, starting after startDelay.
 */
fun timeInterval(
  interval: Duration,
  startDelay: Duration = interval,
): Flow<Long> = channelFlow {
  timeInterval(interval, startDelay) {
    send(it)
  }
}

/**
 * For a future mark, elapsedNow is negative, so this gives the time left. A mark already passed
 * gives a non-positive value, and delay then returns at once.
 */
private fun TimeMark.remaining(): Duration = -elapsedNow()

fun CoroutineScope.timeInterval(
  interval: Duration,
  initialDelay: Duration = interval,
  block: suspend (Long) -> Unit,
): Job = launch {
  // This is checked inside the launched coroutine, so a bad interval fails the job and its parent
  // scope instead of throwing to the caller.
  require(interval.isPositive()) { "interval cannot be $interval. Is must be positive." }

  val runTime: TimeMark = TimeSource.Monotonic.markNow()

  delay(initialDelay)

  block(System.currentTimeMillis())

  // ticks are scheduled against the start mark so delays do not accumulate drift
  var executed: Long = 0
  while (true) {
    // Tick k is due at start + initialDelay + k·interval. With 100 ms for both, ticks fall at 100,
    // 200 and 300 ms. A block running from 200 to 450 ms makes the 300 and 400 ms ticks run back
    // to back.
    val nextRun = (runTime + initialDelay) + (interval * (++executed).toInt())
    // When cancelled, the delay is skipped and the loop breaks without another call to block.
    if (isActive) delay(nextRun.remaining())

    if (!isActive) break

    block(System.currentTimeMillis())
  }
}
