/*
 * Turns the device's raw red and infrared PPG samples into a filtered waveform, a status, peak
 * timestamps, raw SpO2 ratios and a smoothed SpO2 value, and separately reports gaps in sample
 * ids. Each raw sample first goes through the calibration controller, which pairs it with a
 * status, then processData filters both channels and runs peak detection. That result is shared
 * eagerly, so the collectors launched in init all see the same processed samples. A
 * utility-frequency change only sets a flag, and the filters are rebuilt inside the processing
 * flow when the next sample arrives.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgState
import med.inpulse.communication.core.device.module.PpgModule
import med.inpulse.signal_processing.filters.BaselineFilter
import med.inpulse.signal_processing.filters.CombinedFilter
import vet.inpulse.coremonitor.acquisition.configureOnlineBaselinePpgFilter
import vet.inpulse.coremonitor.acquisition.configureOnlinePpgFilter
import vet.inpulse.coremonitor.acquisition.detectGap
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionSampleGap
import vet.inpulse.coremonitor.acquisition.modules.PpgAcquisitionControllerModule
import vet.inpulse.coremonitor.acquisition.modules.PpgAcquisitionData
import vet.inpulse.coremonitor.signal_processing.Spo2Calculator
import vet.inpulse.coremonitor.signal_processing.filters.MovingAverageFilter
import vet.inpulse.coremonitor.streams.Spo2Sample
import vet.inpulse.coremonitor.utils.UtilityFrequency
import vet.inpulse.coremonitor.utils.coroutines.flowControl

class PpgAcquisitionControllerModuleImpl(
    private val scope: CoroutineScope,
    private val device: PpgModule,
    override val samplingRate: Float,
    ppgParametersProvider: PpgParametersProvider
) : PpgAcquisitionControllerModule {

    /**
     * Set by changeUtilityFrequency and cleared by compareAndSet in processData, so each request
     * rebuilds the filters once, on the next sample.
     */
    private val utilityFrequencyConfigRequired = AtomicBoolean(false)
    private var utilityFrequency = UtilityFrequency.UNKNOWN

    /**
     * Calibration is offered for every control mode except FULL_DEVICE.
     */
    override val supportCalibration = device.ppgCalibrationControlMode != PpgCalibrationControlMode.FULL_DEVICE

    private val spo2Filter: MovingAverageFilter = MovingAverageFilter(6)
    private val _perfusionIndexStream = MutableStateFlow(0f)
    override val perfusionIndexStream: StateFlow<Float> get() = _perfusionIndexStream.asStateFlow()

    private val _spo2Stream = MutableStateFlow(0f)
    override val spo2Stream: StateFlow<Float> get() = _spo2Stream.asStateFlow()
    private val _gapDetected = MutableSharedFlow<AcquisitionSampleGap>()
    override val gapDetected: SharedFlow<AcquisitionSampleGap> = _gapDetected.asSharedFlow()
    /**
     * The 1000-slot buffer lets emit return without suspending until that many samples are waiting
     * for slow subscribers.
     */
    private val _ppgSampleStream = MutableSharedFlow<PpgAcquisitionData>(extraBufferCapacity = 1000)
    override val ppgSampleStream: SharedFlow<PpgAcquisitionData> = _ppgSampleStream.asSharedFlow()
    private val _ppgStatusStream = MutableStateFlow(PpgStatus.NORMAL)
    override val ppgStatusStream: StateFlow<PpgStatus> get() = _ppgStatusStream.asStateFlow()
    private val _rawSpo2Stream = MutableSharedFlow<Spo2Sample>(extraBufferCapacity = 20)
    override val rawSpo2Stream: SharedFlow<Spo2Sample> = _rawSpo2Stream.asSharedFlow()
    private val _rawPeakDetectionStream = MutableSharedFlow<Long>(extraBufferCapacity = 20)
    override val rawPeakDetectionStream: SharedFlow<Long> = _rawPeakDetectionStream.asSharedFlow()
    override val rawDataStream: Flow<PpgData> = device.ppgStream()
    /**
     * This flow has no buffer, so each beep emit suspends until current subscribers take the
     * value.
     */
    val _ppgBeepStream = MutableSharedFlow<Unit>()
    val ppgBeepStream: SharedFlow<Unit> = _ppgBeepStream.asSharedFlow()
    private val ppgCalibrationController: PpgCalibrationController = PpgCalibrationController(
        scope,
        ppgParametersProvider,
        device,
        samplingRate
    )



    init {
        // Calibration and filtering run once per device sample however many collectors read
        // canal1. The replay buffer holds ten seconds of samples, for example 1000 at 100 Hz.
        val canal1 = device.ppgStream()
            .map {
                ppgCalibrationController.addSample(it) to it
            }.processData(
                fs = samplingRate,
                bufferSize = (samplingRate * 10).toInt()
            ).shareIn(scope, SharingStarted.Eagerly)


        // Only the waveform and the beep pass through flowControl; status, peaks and SpO2 read
        // canal1 directly.
        scope.launch {
            canal1
                .flowControl(16L, samplingRate, (samplingRate / 2).toInt())
                .collect {
                    _ppgSampleStream.emit(it.filteredData)
                    if (it.peakFound) {
                        _ppgBeepStream.emit(Unit)
                    }
                }
        }

        scope.launch {
            // The status is reset to NORMAL first. The filter then lets a value through only when
            // it differs from the current one, so the value is written only on a change.
            _ppgStatusStream.value = PpgStatus.NORMAL
            canal1
                .map { it.status }
                .filter { it != _ppgStatusStream.value }
                .collect {
                    _ppgStatusStream.value = it
                }
        }

        scope.launch {
            // A sample reports a peak only when its status was NORMAL and the calculator returned
            // values. The ratio is clamped, so 104.2 becomes 100.
            canal1.filter { it.peakFound }
                .collect {
                    _rawPeakDetectionStream.emit(it.timestamp)
                    it.spo2Values?.let { values ->
                        val (ratio, beatQuality) = values
                        _rawSpo2Stream.emit(Spo2Sample(it.timestamp, ratio.coerceIn(0f, 100f)))
                    }
                }
        }

        scope.launch {
            // Averaging restarts from an empty filter, and spo2Stream starts at 0 until enough
            // ratios arrive.
            spo2Filter.values.clear()
            _spo2Stream.emit(0f)
            _rawSpo2Stream
                .collect {
                    val valueFiltered = spo2Filter.addAndGetMean(it.value)
                    // The first two ratios are absorbed without publishing. From the third ratio
                    // on, the mean returned by addAndGetMean is emitted.
                    if (spo2Filter.values.size > 2) {
                        _spo2Stream.emit(valueFiltered)
                    }
                }
        }

        // Gap detection reads only sampleId from its own collection of device.ppgStream(), not
        // from canal1.
        scope.launch {
            device.ppgStream()
                .map { it.sampleId }
                .detectGap()
                .collect { _gapDetected.emit(it) }
        }
        // Calibration starts as soon as the module is built; startPpgCalibration can start it
        // again later.
        scope.launch {
            ppgCalibrationController.startPpgCalibration()
        }
    }

    /**
     * The filter and calculator state is local to each collection of this flow. Because canal1 is
     * shared, that state exists once per module.
     */
    private fun Flow<Pair<PpgStatus, PpgData>>.processData(fs: Float, bufferSize: Int): Flow<ProcessedPpgData> = flow {
        val spo2Calculator = Spo2Calculator(fs.toInt())
        val combinedFilters = ArrayList<CombinedFilter>(2)
        val baselineFilters = ArrayList<BaselineFilter>(2)

        // Index 0 handles red and index 1 handles infrared. Old filters are freed before new ones
        // are built with the current utilityFrequency, so a rebuild replaces the state rather than
        // adding to it.
        fun reconfigureFilters() {
            combinedFilters.forEach { it.free() }
            combinedFilters.clear()
            baselineFilters.forEach { it.free() }
            baselineFilters.clear()
            repeat(2) {
                combinedFilters += configureOnlinePpgFilter(fs.toInt(), utilityFrequency)
                baselineFilters += configureOnlineBaselinePpgFilter(fs.toInt())
            }
        }

        reconfigureFilters()
        try {
            collect { (status, data) ->
                if (utilityFrequencyConfigRequired.compareAndSet(true, false)) {
                    reconfigureFilters()
                }

                // Update both filters
                val redFiltered = -combinedFilters[0].filterData(data.red)
                val irReEncapsulatedFiltered = -combinedFilters[1].filterData(data.infrared)
                val redBaselineFiltered = baselineFilters[0].filterData(redFiltered)
                val irBaselineFiltered = baselineFilters[1].filterData(irReEncapsulatedFiltered)

                var spo2values: Spo2Calculator.Spo2values? = null
                var red = 0f
                var ir = 0f
                // Outside NORMAL, the emitted waveform is zero on both channels and no peak
                // detection runs, so no peaks or SpO2 ratios come out.
                if (status == PpgStatus.NORMAL) {
                    spo2values = spo2Calculator.addSampleToDetectPeak(
                        redFiltered,
                        irReEncapsulatedFiltered,
                        irBaselineFiltered
                    )

                    red = redBaselineFiltered
                    ir = irBaselineFiltered
                }

                emit(
                    ProcessedPpgData(
                        filteredData = PpgAcquisitionData(
                            red = red,
                            ir = ir
                        ),
                        status = status,
                        timestamp = data.timestamp,
                        spo2Values = spo2values
                    )
                )
            }
        } finally {
            // Runs when collection completes or is cancelled, releasing the filters built by the
            // last reconfiguration.
            combinedFilters.forEach { it.free() }
            combinedFilters.clear()
            baselineFilters.forEach { it.free() }
            baselineFilters.clear()
        }
    }

    /**
     * Forwards the state unchanged to the device.
     */
    override suspend fun setPpgParameters(state: PpgState) {
        device.setPpgParameters(state)
    }

    override fun startPpgCalibration() {
        scope.launch {
            ppgCalibrationController.startPpgCalibration()
        }
    }

    /**
     * Filters are not touched here; the new frequency takes effect when processData handles its
     * next sample.
     */
    override fun changeUtilityFrequency(newFrequency: UtilityFrequency) {
        utilityFrequency = newFrequency
        utilityFrequencyConfigRequired.set(true)
    }

    data class ProcessedPpgData(
        var filteredData: PpgAcquisitionData,
        var status: PpgStatus,
        var timestamp: Long,
        var spo2Values: Spo2Calculator.Spo2values?,
    ) {
        /**
         * A sample has a peak exactly when the calculator produced SpO2 values for it.
         */
        val peakFound: Boolean get() = spo2Values != null
    }
}
