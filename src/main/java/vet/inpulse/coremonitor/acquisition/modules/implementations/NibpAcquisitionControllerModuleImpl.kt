/*
 * Runs one blood pressure measurement from a device module: it filters the pressure samples online
 * into oscillometry samples, buffers the raw pressure, and passes the buffer to a calculator when
 * the device reports FINISHING. The init block starts three coroutines on the given scope. One
 * collects data, one forwards device cancellation events into an internal cancel flow, and one
 * maps device status and cancel events into a coarse state flow. An optional button handler starts
 * a procedure when that state is IDLE and cancels otherwise. A change of utility frequency only
 * sets a flag, and the collector rebuilds the filter before its next sample.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.data.NibpStatus
import med.inpulse.communication.core.device.module.ButtonHandlerModule
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.signal_processing.filters.CombinedFilter
import vet.inpulse.coremonitor.acquisition.configureOnlineNibpFilter
import vet.inpulse.coremonitor.acquisition.DoubleBufferList
import vet.inpulse.coremonitor.acquisition.modules.NibpAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.NibpOnlineOscilometrySample
import vet.inpulse.coremonitor.acquisition.modules.NibpState
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.signal_processing.nibp.NibpCalculator
import vet.inpulse.coremonitor.utils.UtilityFrequency
import vet.inpulse.shared.general.log.LogLevel

class NibpAcquisitionControllerModuleImpl(
    private val scope: CoroutineScope,
    private val device: NibpModule,
    private val buttonHandler: ButtonHandlerModule?,
    internal val nibpCalculator: NibpCalculator,
    private val species: Species.Type,
    internal val calculatorDispatcher: CoroutineDispatcher = Dispatchers.Default
) : NibpAcquisitionControllerModule {

    companion object {
        private const val TAG = "NibpAcquisitionControllerModuleImpl"
    }

    /**
     * Sets both the filter configuration and the buffer size: 600 × 120 gives 72000 samples, or
     * two minutes.
     */
    override val sampleFrequency = 600
    private var utilityFrequency = UtilityFrequency.UNKNOWN
    /**
     * Set from any thread by changeUtilityFrequency and cleared by compareAndSet in the collector,
     * so several changes before one sample cause a single rebuild.
     */
    internal val utilityFrequencyConfigRequired = AtomicBoolean(false)
    internal val onlineNibpFilters = ArrayList<CombinedFilter>(1) // index 0 = bp
    /**
     * The buffer of 3000 holds 5 seconds at 600 Hz. A slow subscriber makes emit suspend only once
     * that buffer fills.
     */
    internal val _nibpOnlineOscilometryStream =
        MutableSharedFlow<NibpOnlineOscilometrySample>(extraBufferCapacity = 3000)
    override val nibpOnlineOscilometryStream = _nibpOnlineOscilometryStream.asSharedFlow()
    internal val _nibpOnlineStateStream = MutableStateFlow(NibpState.IDLE)
    override val nibpOnlineStateStream = _nibpOnlineStateStream.asStateFlow()
    /**
     * Has no buffer, so emit waits for every subscriber; with no subscribers the value is dropped.
     */
    internal val _nibpResultStream = MutableSharedFlow<NibpCalculatorOutput>()
    override val nibpResultStream = _nibpResultStream.asSharedFlow()
    /**
     * With a capacity of 1 and DROP_OLDEST, emit never suspends and only the latest pending cancel
     * is kept.
     */
    internal val _nibpCancelProc = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        reconfigureFilter()

        // Listen to nibp data and collect it for analysis results calculation
        scope.launch {
            // Starts at NONE, so a first sample with status NONE triggers no phase action.
            var lastStatus = NibpStatus.NONE
            // Index in the raw buffer where controlled deflation begins; for example, 3000 samples
            // recorded before CONTROLLING gives 3000.
            var controllingStart = 0

            val rawData = DoubleBufferList<Float>(sampleFrequency * 120) // Up to 2 minutes of recording
            device.nibpStream().collect {
                if (utilityFrequencyConfigRequired.compareAndSet(true, false)) {
                    reconfigureFilter()
                }

                // Phase actions run once per status change, not on every sample.
                if (it.status != lastStatus) {
                    when (it.status) {
                        NibpStatus.INFLATING -> {
                            rawData.get().clear() // Reset raw data array
                        }
                        NibpStatus.PEAK -> {
                            onlineNibpFilters[0].reset() // Reset filter
                        }
                        NibpStatus.CONTROLLING -> {
                            controllingStart = rawData.get().size
                        }
                        NibpStatus.FINISHING -> {
                            // Calculate results
                            val timestamp = System.currentTimeMillis()
                            _nibpResultStream.emit(NibpCalculatorOutput.Calculating(timestamp))
                            // The list passed to the calculator is taken before swap(), and
                            // samples added later go to whatever get() returns after the swap.
                            val arrayCopy = rawData.get()
                            rawData.swap()
                            // The calculation runs on calculatorDispatcher as a child of the
                            // collector, so sample collection is not blocked while the result is
                            // computed.
                            launch(calculatorDispatcher) {
                                _nibpResultStream.emit(nibpCalculator.calculateResult(arrayCopy, controllingStart, timestamp))
                            }
                        }
                        else -> {/* ignore */}
                    }

                    lastStatus = it.status
                }

                // Only keep data recorded before finishing
                if (lastStatus.statusValue < NibpStatus.FINISHING.statusValue) {
                    rawData.get().add(it.bloodPressure)
                }

                // Every sample is filtered and emitted whatever its status, including during
                // FINISHING.
                val samples = onlineNibpFilters[0].filterData(it.bloodPressure)
                _nibpOnlineOscilometryStream.emit(
                    NibpOnlineOscilometrySample(
                        oscillometry = samples,
                        bloodPressure = it.bloodPressure,
                        status = it.status
                    )
                )
            }
        }

        // Listen to nibp cancellation events from the device and respond accordingly
        scope.launch {
            device.nibpCancellationEventsFromDevice().collect {
                _nibpCancelProc.emit(Unit)
            }
        }

        // Map status/cancellation to internal nibp state
        scope.launch {
            // This subscribes to device.nibpStream() a second time, independently of the collector
            // above. A cancel sets IDLE until the next status sample overwrites it.
            merge(
                device.nibpStream().map {
                    // This when covers every status, so a new status value must be mapped here.
                    when (it.status) {
                        NibpStatus.NONE,
                        NibpStatus.IDLE -> NibpState.IDLE
                        NibpStatus.INFLATING,
                        NibpStatus.PEAK -> NibpState.INFLATING
                        NibpStatus.CONTROLLING,
                        NibpStatus.FINISHING -> NibpState.CONTROLLING
                        NibpStatus.ADJUSTING_CALIBRATION_OFFSET,
                        NibpStatus.CALIBRATING,
                        NibpStatus.SETTING_PRESSURE -> NibpState.CALIBRATING
                    }
                },
                _nibpCancelProc.map {
                    NibpState.IDLE
                }
            ).collect {
                _nibpOnlineStateStream.value = it
            }
        }

        if (buttonHandler != null) {
            scope.launch {
                buttonHandler.buttonEvents().collect {
                    // Reads the current state, so a press while a cancel is pending still counts
                    // as cancel until IDLE is set.
                    if (_nibpOnlineStateStream.value == NibpState.IDLE) { // Start procedure
                        requestNibpProcedure()
                    } else { // Cancel procedure
                        cancelNibpProcedure()
                    }
                }
            }
        }
    }

    /**
     * Frees each old filter before replacing it, leaving exactly one filter at index 0. It is
     * called only from init and the collector, which keeps the filter list on one coroutine.
     */
    private fun reconfigureFilter() {
        onlineNibpFilters.forEach { it.free() }
        onlineNibpFilters.clear()
        onlineNibpFilters.add(configureOnlineNibpFilter(sampleFrequency, utilityFrequency))
    }

    override suspend fun cancelNibpProcedure() {
        // The outcome is only logged and not returned, so callers cannot tell whether the cancel
        // failed.
        device.cancelNibpProcedure().onSuccess {
            val commLogger = libcommLogger
            // Checks the level first, so the message is neither built nor logged above DEBUG.
            if (commLogger.logger.level <= LogLevel.DEBUG.value) {
                commLogger.logger.log(LogLevel.DEBUG, TAG, null, "nibp procedure was cancelled successfully")
            }
            // Waits 100 ms before moving the state to IDLE, so a status sample arriving just after
            // the cancel does not overwrite it.
            delay(100)
            _nibpCancelProc.emit(Unit)
        }.onFailure {
            val commLogger = libcommLogger
            if (commLogger.logger.level <= LogLevel.DEBUG.value) {
                commLogger.logger.log(LogLevel.DEBUG, TAG, null, "Failed to cancel nibp procedure: ${it.message}")
            }
        }
    }

    /**
     * Takes effect only when the next sample arrives; if no samples arrive, the old filter stays
     * in use.
     */
    override fun changeUtilityFrequency(newFrequency: UtilityFrequency) {
        utilityFrequency = newFrequency
        utilityFrequencyConfigRequired.set(true)
    }

    /**
     * The parameter shadows the constructor's species; only HORSE gets the first parameter set,
     * and every other species gets the second.
     */
    override fun getNibpProcedureRequestParameters(species: Species.Type): NibpProcedureRequest {
        return if (species == Species.Type.HORSE) {
            NibpProcedureRequest.create(
                250,
                6,
                0,
                NibpProcedureRequest.DEFAULT_MINIMUM_CURRENT,
                12,
                0F,
                0.15F,
                0.0F
            )
        } else {
            NibpProcedureRequest.create(
                250,
                8,
                0,
                NibpProcedureRequest.DEFAULT_MINIMUM_CURRENT,
                4,
                0F,
                0.25F,
                0.13F
        )}
    }

    /**
     * Uses the species given to the constructor, and sets the state to IDLE on success.
     */
    override suspend fun requestNibpProcedure(): Result<Boolean> {
        val pressure = getNibpProcedureRequestParameters(species)
        return requestNibpProcedure(pressure).onSuccess {
            _nibpOnlineStateStream.emit(NibpState.IDLE)
        }
    }

    /**
     * Passes the request straight to the device without touching the state flow.
     */
    override suspend fun requestNibpProcedure(nibpProcedureRequest: NibpProcedureRequest): Result<Boolean> {
        return device.requestNibpProcedure(nibpProcedureRequest)
    }

}
