/*
 * Turns each EcgPpgData message from the interactor's engine into two ECG samples and one PPG
 * sample, and pushes them into the shared flows that ecgStream and ppgStream expose. It also sends
 * PPG calibration, parameter and diagnosis requests through the same interactor. No data flows
 * until initialize runs: it launches a collector in the caller's scope that skips messages from
 * epochs older than the one current at launch. That collector also times samples from the moment
 * the first accepted message arrives. The two V2 gain-conversion helpers share the last red and
 * infrared values, so a sample with an out-of-range gain repeats the previous reading.
 */
package med.inpulse.communication.core.device.module.impl.ecg

import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import med.inpulse.communication.core.device.data.EcgData
import med.inpulse.communication.core.device.data.EcgDataType
import med.inpulse.communication.core.device.data.EcgLeadData
import med.inpulse.communication.core.device.data.EcgLeadOff
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgDiagnosis
import med.inpulse.communication.core.device.data.PpgState
import med.inpulse.communication.core.device.module.EcgModule
import med.inpulse.communication.core.device.module.PpgModule
import med.inpulse.communication.core.device.module.hardware.Ads129xCalculator
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.EcgPpgData
import med.inpulse.communication.core.protocol.message.GetPpgDiagnosis
import med.inpulse.communication.core.protocol.message.GetPpgParameters
import med.inpulse.communication.core.protocol.message.MonitorEcgSample
import med.inpulse.communication.core.protocol.message.MonitorPpgSample
import med.inpulse.communication.core.protocol.message.PpgDiagnosisMessage
import med.inpulse.communication.core.protocol.message.PpgParameters
import med.inpulse.communication.core.protocol.message.PpgStartCalibration
import med.inpulse.communication.core.protocol.message.SetPpgParameters
import med.inpulse.communication.core.util.convertPpgRawVoltageToCurrent

/**
 * Module streaming [EcgData] and [PpgData] from an ECG/PPG monitor and controlling its PPG sensor.
 */
class EcgPpgMonitorModuleImpl(
    private val interactor: Interactor,
    override val ppgCalibrationControlMode: PpgCalibrationControlMode,
    ecgSamplingFreq: Float,
    ppgSamplingFreq: Float
) : EcgModule, PpgModule {
    /**
     * Periods are rounded to whole milliseconds, for example 500 Hz gives 2 ms and 250 Hz gives 4
     * ms, while 300 Hz gives 3.33 ms, which rounds to 3, so timestamps then drift from real sample
     * times.
     */
    private val ecgSamplingPeriodInMs: Long = (1000F / ecgSamplingFreq).roundToLong()
    private val ppgSamplingPeriodInMs: Long = (1000F / ppgSamplingFreq).roundToLong()

    /**
     * One converter serves all three leads of every ECG sample in convertEcgSamples.
     */
    private val adsCalculator = Ads129xCalculator(2.4f, 2)

    // Used to recover from G1 or G2 gain showing invalid state in EcgPpgData
    private var ppgLastRed = 0F
    /**
     * Both fields start at 0 and are overwritten on every V2 conversion, valid or not. An invalid
     * gain before any valid sample therefore reports 0, and later ones repeat the last valid
     * value.
     */
    private var ppgLastInfraRed = 0F

    companion object {
        // Extra buffer capacity of the ECG stream, in samples
        private const val ECG_STREAM_EXTRA_BUFFER_CAPACITY = 2000
        // Extra buffer capacity of the PPG stream, in samples
        private const val PPG_STREAM_EXTRA_BUFFER_CAPACITY = 1000
    }

    /**
     * There is no replay, so samples emitted while nobody collects are lost. Once the slowest
     * subscriber falls more than the buffer behind, emit suspends, which stalls the single
     * collector in initialize and with it both streams.
     */
    private val _ecgStream = MutableSharedFlow<EcgData>(extraBufferCapacity = ECG_STREAM_EXTRA_BUFFER_CAPACITY)
    private val _ppgStream = MutableSharedFlow<PpgData>(extraBufferCapacity = PPG_STREAM_EXTRA_BUFFER_CAPACITY)

    override val ecgDataType: EcgDataType
        get() = EcgDataType.BIPOLARS_WITH_1_PRECORDIAL

    /**
     * FULL_DEVICE answers success(false) without sending anything, while the other two modes
     * validate the parameters before sending them.
     */
    override suspend fun calibratePpg(ppgCalibrationParameters: PpgCalibrationParameters): Result<Boolean> = when (ppgCalibrationControlMode) {
        PpgCalibrationControlMode.FULL_DEVICE -> Result.success(false)
        PpgCalibrationControlMode.MIXED, PpgCalibrationControlMode.FULL_CLIENT -> if (ppgCalibrationParameters.valid()) {
            interactor.sendAndCheckAckOrNack(
                message = PpgStartCalibration(ppgCalibrationParameters)
            )
        } else {
            Result.failure(IllegalArgumentException("Value in $ppgCalibrationParameters is out of valid bounds."))
        }
    }

    override fun ecgStream(): Flow<EcgData> = _ecgStream

    /**
     * The call makes a single attempt with a one-second timeout, and the response is matched by
     * type alone, which is why the cast in map always succeeds.
     */
    override suspend fun getPpgParameters(): Result<PpgState> = interactor.sendAndWaitForResponse(
        message = GetPpgParameters,
        predicate = { it is PpgParameters },
        retries = 0,
        timeoutMillis = 1_000L
    ).map { (it.message as PpgParameters).params }

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            // The timestamp is taken on first access, which happens when the first matching
            // message is collected, not when the coroutine launches. No locking is used, since
            // only this coroutine reads it.
            val firstSampleTimestamp: Long by lazy(LazyThreadSafetyMode.NONE) { System.currentTimeMillis() }
            // The epoch is captured once at launch, so any message tagged with an earlier epoch is
            // filtered out.
            val epoch = interactor.engine.currentEpoch

            interactor.engine.incomingMessageStream
                .whileEngineRunning(interactor.engine)
                .filter { it.epoch >= epoch && it.message is EcgPpgData }
                .map { it.message as EcgPpgData }
                .collect { ecgPpgDataMessage ->
                    emitEcgSamples(firstSampleTimestamp, ecgPpgDataMessage)
                    // ECG is emitted before PPG for each packet, so a suspended ECG emit also
                    // delays the PPG sample of the same packet.
                    emitPpgSample(firstSampleTimestamp, ecgPpgDataMessage)
                }
        }
    }

    override fun ppgStream(): Flow<PpgData> = _ppgStream

    override suspend fun requestPpgDiagnosis(): Result<PpgDiagnosis> = interactor.sendAndWaitForResponse(
        message = GetPpgDiagnosis,
        predicate = { it is PpgDiagnosisMessage },
        retries = 0,
        timeoutMillis = 1_000L
    ).map { (it.message as PpgDiagnosisMessage).diagnosis }

    override suspend fun setPpgParameters(ppgState: PpgState): Result<Boolean> = when {
        ppgState.valid() -> interactor.sendAndCheckAckOrNack(
            message = SetPpgParameters(ppgState)
        )
        else -> Result.failure(IllegalArgumentException("Value in $ppgState is out of valid bounds."))
    }

    /**
     * Convert the ECG sample leads to voltage and wrap them in [EcgLeadData].
     */
    private fun convertEcgSamples(sample: MonitorEcgSample) = floatArrayOf(
        adsCalculator.adcToVoltage(sample.lead1),
        adsCalculator.adcToVoltage(sample.lead2),
        adsCalculator.adcToVoltage(sample.lead3)
    ).let(::EcgLeadData)

    /**
     * Convert both ECG samples of [ecgPpgData] to [EcgData] and emit them.
     */
    private suspend fun emitEcgSamples(timestampOfFirstSample: Long, ecgPpgData: EcgPpgData) {
        // Each packet carries two ECG samples, so packet 5 yields sample ids 10 and 11.
        val packetId = ecgPpgData.packetId * 2

        // Time comes from the packet id, not from arrival, so a lost packet leaves a gap instead
        // of shifting later samples. For example, packet 5 at a 2 ms period gives first+20 and
        // first+22. If the first packet id is not 0, the first sample is stamped ahead of the
        // capture time.
        val timestamp1 = packetId * ecgSamplingPeriodInMs + timestampOfFirstSample

        val ecgSample1 = convertEcgSamples(ecgPpgData.ecgSample1)
        val ecgSample2 = convertEcgSamples(ecgPpgData.ecgSample2)

        val ecgData1 = EcgData(
            sampleId = packetId,
            leads = ecgSample1,
            leadOffs = EcgLeadOff.fromInMonitor(ecgPpgData.ecgSample1.leadOff),
            timestamp = timestamp1
        )

        val ecgData2 = EcgData(
            sampleId = packetId + 1,
            leads = ecgSample2,
            leadOffs = EcgLeadOff.fromInMonitor(ecgPpgData.ecgSample2.leadOff),
            timestamp = timestamp1 + ecgSamplingPeriodInMs
        )

        _ecgStream.emit(ecgData1)
        _ecgStream.emit(ecgData2)
    }

    /**
     * Convert the PPG sample of [ecgPpgData] to [PpgData] and emit it.
     * For a [MonitorPpgSample.V2], Red and Infra Red values are converted to current.
     */
    private suspend fun emitPpgSample(timestampOfFirstSample: Long, ecgPpgData: EcgPpgData) {
        // There is one PPG sample per packet, so the packet id is used directly: packet 5 at 250
        // Hz (4 ms) is stamped first+20.
        val packetId = ecgPpgData.packetId
        val timestamp = packetId * ppgSamplingPeriodInMs + timestampOfFirstSample

        // V1 values are raw bits reinterpreted as floats and carry no raw fields. V2 values are
        // converted to current, and the status is read from the sample state.
        val ppgData = when (val ppgSample = ecgPpgData.ppgSample) {
            is MonitorPpgSample.V1 -> PpgData(
                sampleId = packetId,
                red = Float.fromBits(ppgSample.red),
                infrared = Float.fromBits(ppgSample.infraRed),
                status = ppgSample.status,
                redRaw = null,
                infraredRaw = null,
                redLightRaw = null,
                infraredLightRaw = null,
                calibrationInfo = ppgSample.state,
                timestamp = timestamp
            )
            is MonitorPpgSample.V2 -> PpgData(
                sampleId = packetId,
                red = ppgSample.getConvertedRed(),
                infrared = ppgSample.getConvertedIr(),
                status = ppgSample.state.status,
                redRaw = ppgSample.red,
                infraredRaw = ppgSample.infraRed,
                redLightRaw = ppgSample.redLight,
                infraredLightRaw = ppgSample.infraRedLight,
                calibrationInfo = ppgSample.state,
                timestamp = timestamp
            )
        }
        _ppgStream.emit(ppgData)
    }

    /**
     * Only the first and last of each valid range are compared, so a gain inside the bounds counts
     * as valid even if it falls off the progression's step.
     */
    private fun MonitorPpgSample.V2.getConvertedIr(): Float {
        val g1 = this.state.gainIR1
        val g2 = this.state.gainIR2

        val validG1: IntProgression = PpgState.VALID_G1_RANGE
        val validG2: IntProgression = PpgState.VALID_G2_RANGE

        val isG1InValid = g1 < validG1.first || g1 > validG1.last
        val isG2InValid = g2 < validG2.first || g2 > validG2.last
        return when {
            // Falling back here keeps the stream continuous, and also() stores whichever value is
            // returned as the next fallback.
            isG1InValid || isG2InValid -> ppgLastInfraRed
            else -> convertPpgRawVoltageToCurrent(infraRed, infraRedLight, g1, g2)
        }.also { ppgLastInfraRed = it }
    }

    /**
     * Mirrors getConvertedIr for the red channel, using the red gains and ppgLastRed as the
     * fallback.
     */
    private fun MonitorPpgSample.V2.getConvertedRed(): Float {
        val g1 = this.state.gainRed1
        val g2 = this.state.gainRed2

        val validG1: IntProgression = PpgState.VALID_G1_RANGE
        val validG2: IntProgression = PpgState.VALID_G2_RANGE

        val isG1InValid = g1 < validG1.first || g1 > validG1.last
        val isG2InValid = g2 < validG2.first || g2 > validG2.last
        return when {
            isG1InValid || isG2InValid -> ppgLastRed
            else -> convertPpgRawVoltageToCurrent(red, redLight, g1, g2)
        }.also { ppgLastRed = it }
    }
}
