package vet.inpulse.coremonitor.acquisition

import io.reactivex.rxjava3.core.Flowable
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import med.inpulse.communication.core.device.data.EcgData
import java.util.concurrent.TimeUnit
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionSampleGap
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.ecg.online_detector.SpeciesForOnlineDetector

/**
 * Detect each sample that is preceded by one or more samples lost.
 */
fun Flow<Int>.detectGap(): Flow<AcquisitionSampleGap> =
    flow {
        // Only the first sample has no predecessor, so it can never be reported as a gap.
        val previousSample = atomic<Int?>(null)
        collect { sampleId ->
            previousSample.getAndSet(sampleId)?.let {
                // Sample ids are expected to rise by one; a difference of 1 is normal, while 0 or
                // negative (repeat or reset) is ignored. E.g. 10 then 14 emits a gap of 4 at
                // sample 14.
                val gap = sampleId - it
                if (gap > 1) emit(AcquisitionSampleGap(sampleId, gap))
            }
        }
    }

/**
 * Finds first [T] item or returns null.
 */
inline fun <reified T : AcquisitionControllerModule> List<AcquisitionControllerModule>.findOrNull(): T? =
    filterIsInstance<T>().firstOrNull()

/**
 * Return max interval in milliseconds that should elapse between two
 * consecutive pulses.
 */
fun Species.Type.getMaxIntervalBetweenPulses(): Int = when (this) {
    Species.Type.HORSE -> 5000
    else -> 3000
}

/**
 * Return min interval in milliseconds that should elapse between two
 * consecutive pulses.
 */
fun Species.Type.getMinIntervalBetweenPulses(): Int = when (this) {
    Species.Type.CAT -> 150
    Species.Type.HORSE -> 220
    Species.Type.DOG -> 180
    else -> 100
}

/**
 * True if [interval], in milliseconds, elapsed between two pulses is
 * a possible heartbeat.
 * Values are based on [Species.Type] specifications.
 */
fun Species.Type.isPulseIntervalOk(interval: Long): Boolean {
    val minInterval = getMinIntervalBetweenPulses()
    val maxInterval = getMaxIntervalBetweenPulses()
    // Both bounds are inclusive; for a horse 220..5000 ms is accepted.
    return interval in minInterval..maxInterval
}

/**
 * Given a [Flowable] of Boolean values, return new [Flowable] with this
 * behavior: for each [Boolean] true emitted by source, this flowable emits
 * `[true, false, true, false...]` values each [period] x [timeUnit].
 * For each [Boolean] false emitted by source, this flowable emits a single [Boolean]
 * false and waits for next source item.
 */
fun Flowable<Boolean>.switchToBlinker(
    period: Long = 500,
    timeUnit: TimeUnit = TimeUnit.MILLISECONDS
): Flowable<Boolean> {
    // switchMap cancels any running blinker when a new value arrives, so a false stops blinking at
    // once.
    return switchMap { active ->
        if (active) {
            // Starts at 0 so the first true is emitted immediately, then alternates: 0 true, 1
            // false, 2 true.
            Flowable.interval(0, period, timeUnit)
                .map { it % 2 == 0L }
        } else {
            Flowable.just(false)
        }
    }
}

/**
 * Transform Float representing a measure in milliseconds to a BPM (beats-per-minute) measure.
 */
fun Float.toBpm(): Int = (1000 * 60 / this).toInt()

/**
 * Transform Int representing a measure in milliseconds to a BPM (beats-per-minute) measure.
 */
fun Int.toBpm(): Int = (1000 * 60 / this.toFloat()).toInt()

/**
 * Returns [SpeciesForOnlineDetector] from current [Species.Type].
 */
fun Species.Type.toPatientFromEcgDetector() = when (this) {
    Species.Type.CAT -> SpeciesForOnlineDetector.CAT
    Species.Type.HORSE -> SpeciesForOnlineDetector.HORSE
    Species.Type.MUSTELINA -> SpeciesForOnlineDetector.CAT
    else -> SpeciesForOnlineDetector.DOG
}

/**
 * Split continuous acquisition samples into multiple channels, such that
 * in each channel samples are consecutive.
 */
fun Flow<EcgData>.windowOnSampleGap(): Flow<Flow<EcgData>> = channelFlow {
    // Take each channel containing continuous samples
    var currentChannel = Channel<EcgData>()
    send(currentChannel.consumeAsFlow())

    var previous: EcgData? = null
    collect { current ->
        if (previous == null) {
            previous = current
            // The first sample always opens the first window, which was sent before collection
            // began.
            currentChannel.send(current)
            return@collect
        }

        // A gap starts a new inner flow: the old channel is closed so its collector completes, and
        // the new flow is sent before the current sample goes into it.
        val isGap = current.sampleId - requireNotNull(previous).sampleId > 1
        if (isGap) {
            currentChannel.close()
            currentChannel = Channel()
            send(currentChannel.consumeAsFlow())
        }
        currentChannel.send(current)
        previous = current
    }
    // Closing the last channel when upstream ends lets the final inner flow complete.
    currentChannel.close()
}
