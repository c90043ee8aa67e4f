package vet.inpulse.coremonitor.utils.coroutines

import java.util.ArrayDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Re-emits the upstream values at a paced rate, buffering them between ticks.
 * @param tick The delay between each tick.
 * @param numberOfEmissionsPerTick The number of emissions required to maintain the flow.
 * @param bufferSize The size at which buffering stops.
 * @param upperLimit The buffer size above which the flow emits one more value per tick.
 * @param lowerLimit The buffer size below which the flow emits one less value per tick.
 */
@JvmOverloads
fun <T> Flow<T>.flowControl(
    tick: Long,
    numberOfEmissionsPerTick: Int,
    bufferSize: Int = numberOfEmissionsPerTick,
    upperLimit: Int = numberOfEmissionsPerTick,
    lowerLimit: Int = 1
): Flow<T> = channelFlow {
    val buffer = ConcurrentLinkedQueue<T>()
    val isBuffering = AtomicBoolean()

    val timer = flow {
        var count = 0L
        while (true) {
            delay(tick)
            emit(count++)
        }
    }.onEach { _ ->
        ensureActive()

        when {
            // Below numberOfEmissionsPerTick values, pausing to refill beats sending a partial
            // tick; emission resumes only once the buffer grows past bufferSize, so the two
            // thresholds form a hysteresis band.
            buffer.size < numberOfEmissionsPerTick -> isBuffering.set(true)
            isBuffering.get() && buffer.size > bufferSize -> isBuffering.set(false)
        }

        if (isBuffering.get()) return@onEach

        // Pace adapts to backlog: with 5 per tick and upperLimit 5, a buffer of 8 sends 6; below
        // lowerLimit it sends 4. At least one value always goes out per tick.
        val paceNumberOfEmissionsPerTick = when {
            buffer.size > upperLimit -> numberOfEmissionsPerTick + 1
            buffer.size < lowerLimit -> numberOfEmissionsPerTick - 1
            else -> numberOfEmissionsPerTick
        }.coerceAtLeast(1)

        repeat(paceNumberOfEmissionsPerTick) {
            // The buffer can drain mid-tick; remaining repeats then do nothing instead of
            // suspending.
            val coroutine = buffer.poll() ?: return@repeat
            send(coroutine)
        }
    }.launchIn(this)

    // Collection runs in the producer scope while the timer drains concurrently, hence the
    // concurrent queue and atomic flag.
    collect { buffer.add(it) }
    // Once upstream completes the timer is cancelled, so values still buffered are never sent.
    timer.cancel()
}

fun <T, R> Flow<T>.reduceBatched(
    size: Int,
    skip: Int = size,
    transform: (ArrayDeque<T>) -> R,
): Flow<R> = reduceBatchedEmitter(size, skip) { collector, buffer ->
    collector.emit(transform(buffer))
}

/**
 * Collects the values into batches of [size] elements and hands each full batch to [transform].
 * After each batch, [skip] elements are dropped from the front of the buffer.
 */
inline fun <T, R> Flow<T>.reduceBatchedEmitter(
    size: Int,
    skip: Int = size,
    crossinline transform: suspend (FlowCollector<R>, ArrayDeque<T>) -> Unit
): Flow<R> = flow {
    val buffer = ArrayDeque<T>(size + 1)

    // When skip equals size the batches do not overlap, so clearing replaces polling one by one.
    val removeElementsFun: () -> Unit = when (skip) {
        size -> { { buffer.clear() } }

        else -> { { repeat(skip) { buffer.pollFirst() } } }
    }

    this@reduceBatchedEmitter.collect { value ->
        buffer.addLast(value)

        if (buffer.size >= size) {
            // The transform sees the live buffer, which is trimmed right after it returns; it must
            // not keep a reference.
            transform(this, buffer)
            removeElementsFun()
        }
    }
}
