/*
 * Builds the ECG pipeline for one device: the raw stream is buffered, filtered per channel, passed
 * through species-specific peak detection and shared eagerly in the given scope. One collector
 * paces the filtered samples onto filteredDataStream, and another turns flagged peaks into beep
 * and timestamp events. Separate collectors on the raw stream derive lead-off state and sample
 * gaps. Pad state feeds back into which lead the detector watches, through an atomic index that a
 * collector keeps current.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations

import kotlinx.atomicfu.AtomicInt
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.EcgTouchingPadsModule
import med.inpulse.communication.core.log.libcommLogger
import vet.inpulse.coremonitor.acquisition.modules.AcquisitionSampleGap
import vet.inpulse.coremonitor.acquisition.modules.EcgAcquisitionControllerModule
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.utils.UtilityFrequency
import vet.inpulse.coremonitor.utils.coroutines.downSampling
import vet.inpulse.coremonitor.utils.coroutines.flowControl
import vet.inpulse.coremonitor.utils.coroutines.reduceBatched
import vet.inpulse.shared.general.log.LogLevel
import java.util.concurrent.atomic.AtomicBoolean

class EcgAcquisitionControllerModuleImpl(
    private val scope: CoroutineScope,
    private val device: EcgModule,
    override val samplingRate: Float,
    species: Species.Type
) : EcgAcquisitionControllerModule {

    internal var utilityFrequency: UtilityFrequency = UtilityFrequency.UNKNOWN
    /**
     * Set by changeUtilityFrequency. It is an AtomicBoolean so the pipeline coroutines can see it
     * when the caller is on another thread.
     */
    internal val utilityFrequencyConfigRequired = AtomicBoolean(false)

    companion object {
        private const val TAG = "EcgAcquisitionControllerModule"

        // Chooses the channel the peak detector reads: index 2 while the pads are active and 1
        // otherwise.
        internal fun toDetectorLeadIndex(padsActive: Boolean): Int = if (padsActive) {
            2
        } else {
            1
        }
    }

    data class ProcessedEcgData(
        var filteredData: EcgLeadData, var timestamp: Long, var peakFound: Boolean
    )

    override fun changeUtilityFrequency(newFrequency: UtilityFrequency) {
        utilityFrequency = newFrequency
        /**
         * The new frequency is stored before the flag is raised, so a reader that sees the flag
         * also gets the updated value.
         */
        utilityFrequencyConfigRequired.set(true)
    }

    override val ecgDataType: EcgDataType = device.ecgDataType

    /**
     * Obtained by its own ecgStream call, not the one the init pipeline collects.
     */
    override val rawDataStream: Flow<EcgData> = device.ecgStream()
    /**
     * With 2048 extra slots, emit does not suspend until a subscriber falls that far behind. With
     * no subscribers, each sample is simply dropped.
     */
    internal val _ecgDataStream = MutableSharedFlow<EcgLeadData>(extraBufferCapacity = 2048)
    override val filteredDataStream = _ecgDataStream.asSharedFlow()
    private val _ecgLeadOffStream = MutableStateFlow<EcgLeadOff>(EcgLeadOff.ALL_OFF)
    override val ecgLeadOffStream = _ecgLeadOffStream.asStateFlow()
    /**
     * Has no buffer, so emit suspends until every current subscriber has taken the gap.
     */
    internal val _ecgGapDetected = MutableSharedFlow<AcquisitionSampleGap>()
    override val ecgGapDetected = _ecgGapDetected.asSharedFlow()
    internal val _rawPeakDetectionStream = MutableSharedFlow<Long>(extraBufferCapacity = 50)
    override val rawPeakDetectionStream = _rawPeakDetectionStream.asSharedFlow()
    private val _isPadsActive = MutableStateFlow(false)
    override val isPadsActive: StateFlow<Boolean> = _isPadsActive
    internal val _ecgBeepStream = MutableSharedFlow<Unit>()
    internal val ecgBeepStream = _ecgBeepStream.asSharedFlow()

    init {
        // Starts from the current pad state, which is false at construction, so index 1. The
        // collector below then follows later changes.
        val detectorLeadIndex = atomic(toDetectorLeadIndex(isPadsActive.value))
        scope.launch {
            isPadsActive.map { toDetectorLeadIndex(it) }.collect {
                detectorLeadIndex.value = it
            }
        }
        val dataStream = device.ecgStream()
        // shareIn with Eagerly runs filtering and detection once, with or without subscribers, and
        // both collectors below read that same pass. Samples emitted before a collector subscribes
        // are not replayed. bufferSize is ten seconds of samples, for example 5000 at 500 Hz.
        val processedFlow = dataStream.buffer()
            .filterEcgData(
                numChannels = device.ecgDataType.numChannels,
                fs = samplingRate,
                bufferSize = (samplingRate * 10).toInt()
            )
            .detectPeaks(
                species = species, fs = samplingRate, leadIndex = detectorLeadIndex
            ).shareIn(scope = scope, started = SharingStarted.Eagerly)
        scope.launch {
            // Paces output on a 16 ms period with half a second of buffering, for example 250
            // samples at 500 Hz.
            processedFlow.flowControl(
                periodMillis = 16L,
                expectedSampleFrequency = samplingRate,
                bufferSize = (samplingRate / 2).toInt()
            ).collect {
                _ecgDataStream.emit(it.filteredData)
            }
        }
        scope.launch {
            processedFlow.collect {
                // Only samples the detector flagged produce a beep and a peak timestamp.
                if (it.peakFound) {
                    _ecgBeepStream.emit(Unit)
                    _rawPeakDetectionStream.emit(it.timestamp)
                }
            }
        }
        scope.launch {
            startLeadOffStream(dataStream, fs = samplingRate)
        }
        scope.launch {
            GapDetectionTask(dataStream, this@EcgAcquisitionControllerModuleImpl).run()
        }
    }

    private fun Flow<ProcessedEcgData>.detectPeaks(
        species: Species.Type, fs: Float, leadIndex: AtomicInt
    ): Flow<ProcessedEcgData> {
        // Step 2 (PeakDetectionTask): the species' online detector flags the peaks of the lead
        return flow { PeakDetectionTask(species, fs, leadIndex, this@detectPeaks).run(this) }
    }

    private fun Flow<EcgData>.filterEcgData(
        numChannels: Int, fs: Float, bufferSize: Int
    ): Flow<ProcessedEcgData> {
        // Step 1 (EcgFilterTask): one native filter per channel, rebuilt when the utility
        // frequency changes
        return flow { EcgFilterTask(numChannels, this@filterEcgData, bufferSize, fs, this@EcgAcquisitionControllerModuleImpl).run(this) }
    }

    private suspend fun startLeadOffStream(dataStream: Flow<EcgData>, fs: Float) {
        // The downsampling factor is the number of samples in 50 ms: at 500 Hz each sample is 2
        // ms, so 50 / 2 = 25. The last lead-off value of each batch of 5 is kept.
        dataStream.map { it.leadOffs }
            .downSampling((50 / (1000 / fs)).toInt())
            .reduceBatched(5, 5) { it.last() }
            .collect {
                _ecgLeadOffStream.value = it
            }
    }

    override suspend fun setPadsActive(active: Boolean): Result<Boolean> {
        // Devices without pads return success(false) and leave isPadsActive unchanged. A debug
        // line is logged only when the logger level allows DEBUG.
        if (device !is EcgTouchingPadsModule) {
            val level = LogLevel.DEBUG
            if (libcommLogger.logger.level <= level.value) {
                libcommLogger.logger.log(
                    level, "EcgAcquisitionController", null, "setPadsActive cannot be used when device does not have pads"
                )
            }
            return Result.success(false)
        }
        // The device call runs in the module scope's context, not the caller's.
        return withContext(scope.coroutineContext) {
            device.setPadsActive(active).onSuccess {
                // State changes only when the device reports true. A false or failed result is
                // returned as-is.
                if (it) {
                    _isPadsActive.value = active
                }
            }
        }
    }
}
