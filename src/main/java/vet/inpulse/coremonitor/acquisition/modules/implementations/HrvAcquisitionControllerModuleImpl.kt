/*
 * Derives two heart rates, one from ECG peak timestamps and one from PPG peak timestamps, and
 * publishes each as a StateFlow of integers. Each peak stream is collected in its own coroutine.
 * That coroutine records the latest peak time and turns consecutive peak timestamps into
 * intervals. Only intervals that pass the species check go into a six-sample moving average. A
 * once-per-second task then either publishes each average through toBpm or publishes zero when
 * that signal's last peak is too old. The collectors and the timer share the filters and the
 * last-peak holders.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import vet.inpulse.coremonitor.acquisition.getMaxIntervalBetweenPulses
import vet.inpulse.coremonitor.acquisition.isPulseIntervalOk
import vet.inpulse.coremonitor.acquisition.toBpm
import vet.inpulse.coremonitor.acquisition.modules.HrvAcquisitionControllerModule
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter
import vet.inpulse.coremonitor.utils.coroutines.deltasLong
import vet.inpulse.coremonitor.utils.coroutines.timeInterval

class HrvAcquisitionControllerModuleImpl(
    scope: CoroutineScope,
    ecgPeakStream: Flow<Long>,
    ppgPeakStream: Flow<Long>,
    species: Species.Type,
) : HrvAcquisitionControllerModule {

    private val _ecgCardiacFrequencyStream = MutableStateFlow(0)
    override val ecgCardiacFrequencyStream: StateFlow<Int> = _ecgCardiacFrequencyStream.asStateFlow()

    private val _ppgPulseFrequencyStream = MutableStateFlow(0)
    override val ppgPulseFrequencyStream: StateFlow<Int> = _ppgPulseFrequencyStream.asStateFlow()

    private val ppgPulseFilter = MovingAverageFilter(6)
    private val cardiacFrequencyFilter = MovingAverageFilter(6)

    init {
        _ecgCardiacFrequencyStream.value = 0

        cardiacFrequencyFilter.values.clear()
        _ppgPulseFrequencyStream.value = 0

        ppgPulseFilter.values.clear()

        // Last-peak times are atomics because the collectors write them while the timer task reads
        // them.
        val lastEcgPeak = atomic(0L)
        val lastPpgPeak = atomic(0L)

        scope.launch {
            val flow = ecgPeakStream.onEach { lastEcgPeak.value = it }
            collectDeltaIfIntervalIsOk(flow, species) { cardiacFrequencyFilter.add(it.toFloat()) }
        }

        scope.launch {
            val flow = ppgPeakStream.onEach { lastPpgPeak.value = it }
            collectDeltaIfIntervalIsOk(flow, species) { ppgPulseFilter.add(it.toFloat()) }
        }

        // Update task
        val maxSignalInterval = species.getMaxIntervalBetweenPulses()
        scope.timeInterval(1.seconds) { timestamp ->

            updateFrequencyState(timestamp, maxSignalInterval, lastEcgPeak.value, cardiacFrequencyFilter, _ecgCardiacFrequencyStream)

            updateFrequencyState(timestamp, maxSignalInterval, lastPpgPeak.value, ppgPulseFilter, _ppgPulseFrequencyStream)
        }
    }

    private suspend fun collectDeltaIfIntervalIsOk(flow: Flow<Long>, species: Species.Type, op: (delta: Long) -> Unit) {
        // Each delta is the gap between two consecutive peak timestamps, so the first peak yields
        // no interval.
        flow.deltasLong().collect { delta ->
            if (species.isPulseIntervalOk(delta)) {
                op(delta)
            }
        }
    }

    private fun updateFrequencyState(timestamp: Long, maxInterval: Int, lastPeak: Long, filter: MovingAverageFilter, flow: MutableStateFlow<Int>) {
        // A signal counts as present while its last peak is less than maxInterval before this
        // tick.
        if (timestamp - lastPeak < maxInterval) {
            // A single interval is not published, so the previous value stays until a second one
            // arrives.
            if (filter.values.size > 1) {
                flow.value = filter.getMean().toBpm()
            }
        } else {
            // A stale signal drops the rate to zero, and the interval history is cleared only when
            // the buffer is full.
            flow.value = 0
            if (filter.isBufferFull()) filter.values.clear()
        }
    }
}
