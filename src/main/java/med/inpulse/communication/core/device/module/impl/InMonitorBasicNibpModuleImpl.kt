/*
 * Turns the messages seen by an interactor into NIBP (non-invasive blood pressure) streams, and
 * sends NIBP commands through that interactor. initialize launches three collectors. One passes
 * device cancellation messages on. Two read the engine's incoming message stream, from the epoch
 * that was current when they started onward: one turns CANCELLED events into cancellation signals,
 * and the other turns data packets into timestamped NibpData samples. The command methods send a
 * single message and return the acknowledgment or response as a Result. Both streams are
 * SharedFlows with no replay, so collectors see only values emitted after they subscribe.
 */
package med.inpulse.communication.core.device.module.impl

import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.NibpData
import med.inpulse.communication.core.device.data.NibpEvent
import med.inpulse.communication.core.device.data.NibpProcedureRequest
import med.inpulse.communication.core.device.module.NibpModule
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.protocol.message.GetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.ModulePacket
import med.inpulse.communication.core.protocol.message.NibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.NibpDataMessage
import med.inpulse.communication.core.protocol.message.NibpEventMessage
import med.inpulse.communication.core.protocol.message.NibpModuleSample
import med.inpulse.communication.core.protocol.message.NibpProcedureCanceledByDevice
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationParameters
import med.inpulse.communication.core.protocol.message.SetNibpCalibrationPressure
import med.inpulse.communication.core.protocol.message.StartNibp
import med.inpulse.communication.core.protocol.message.StartNibpCalibration
import med.inpulse.communication.core.protocol.message.StopNibp
import vet.inpulse.shared.general.log.LogLevel

class InMonitorBasicNibpModuleImpl(private val interactor: Interactor) : NibpModule {
    /**
     * The buffer holds 10 × 600 = 6000 samples, which is ten seconds at the sampling rate, before
     * emit suspends on a slow collector.
     */
    private val _nibpStream = MutableSharedFlow<NibpData>(extraBufferCapacity = 10 * NIBP_SAMPLING_RATE_HZ.toInt())
    private val _nibpCancelationStream = MutableSharedFlow<Unit>(extraBufferCapacity = 5)

    override suspend fun initialize(scope: CoroutineScope) {
        scope.launch {
            interactor.filter { it is NibpProcedureCanceledByDevice }.collect { message ->
                if (message.message == NibpProcedureCanceledByDevice) {
                    _nibpCancelationStream.emit(Unit)
                }
            }
        }

        scope.launch {
            // The epoch is captured once, at launch, so messages tagged with an earlier epoch are
            // dropped.
            val currentEpoch = interactor.engine.currentEpoch
            // only messages from the current epoch onwards are considered
            interactor.engine.incomingMessageStream.whileEngineRunning(interactor.engine)
                .filter { it.epoch >= currentEpoch }.map { it.message }.filterIsInstance<NibpEventMessage>().collect {
                    // Checking the level first means the log string is built only when verbose
                    // logging is on.
                    if (libcommLogger.logger.level <= LogLevel.VERBOSE.value) {
                        libcommLogger.logger.log(LogLevel.VERBOSE, "NibpModule", null, "NibpEvent: ${it.event}")
                    }
                    // Only CANCELLED produces a signal; every other event is logged and ignored.
                    when (it.event) {
                        NibpEvent.CANCELLED -> _nibpCancelationStream.emit(Unit)
                        else -> {}
                    }
                }
        }

        scope.launch {
            // Because this is lazy, the clock is read when the first data packet arrives, not at
            // launch, and every later packet reuses that value as its time origin.
            val firstSampleTimestamp by lazy { System.currentTimeMillis() }
            val currentEpoch = interactor.engine.currentEpoch
            interactor.engine.incomingMessageStream.whileEngineRunning(interactor.engine)
                .filter { it.epoch >= currentEpoch }.map { it.message }.filterIsInstance<NibpDataMessage>()
                .collect { nibpMessage ->
                    emitNibpSamples(firstSampleTimestamp, nibpMessage.data)
                }
        }
    }

    /**
     * Timestamps come from sample ids, not from arrival times, so gaps or bursts in delivery do
     * not skew them.
     */
    private suspend fun emitNibpSamples(
        startTimeMs: Long,
        packet: ModulePacket<NibpModuleSample>,
    ) {
        // Example: with sampleIdOfFirst = 1200 and a period of 1000/600 ≈ 1.6667 ms, the base is
        // startTimeMs + 2000.0.
        val baseTimeMs = packet.sampleIdOfFirst * NIBP_SAMPLING_PERIOD_MS + startTimeMs
        packet.samples.forEachIndexed { index, item ->
            _nibpStream.emit(
                NibpData(
                    sampleId = packet.sampleIdOfFirst + index,
                    bloodPressure = item.bloodPressure,
                    status = item.status,
                    timestamp = (index * NIBP_SAMPLING_PERIOD_MS + baseTimeMs).roundToLong(),
                    filter1 = item.filter1,
                    filter2 = item.filter2,
                    control = item.control
                )
            )
        }
    }

    override fun nibpStream(): SharedFlow<NibpData> = _nibpStream.asSharedFlow()
    override fun nibpCancellationEventsFromDevice(): SharedFlow<Unit> = _nibpCancelationStream.asSharedFlow()

    override suspend fun cancelNibpProcedure(): Result<Boolean> {
        // The same StopNibp message also ends calibration in stopNibpCalibration.
        return interactor.sendAndCheckAckOrNack(StopNibp)
    }

    override suspend fun startNibpCalibration(): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(StartNibpCalibration)
    }

    override suspend fun stopNibpCalibration(): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(StopNibp)
    }

    override suspend fun setNibpCalibrationPressure(pressure: Short): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(SetNibpCalibrationPressure(pressure))
    }

    override suspend fun setNibpCalibrationGain(calibrationGain: Float): Result<Boolean> {
        return interactor.sendAndCheckAckOrNack(SetNibpCalibrationParameters(calibrationGain))
    }

    override suspend fun getNibpCalibrationGain(): Result<Float> {
        // The request is tried once with a one-second timeout. A failed Result passes through map
        // unchanged.
        val response = interactor.sendAndWaitForResponse(message = GetNibpCalibrationParameters, predicate = { message ->
            message is NibpCalibrationParameters
        }, retries = 0, timeoutMillis = 1000)
        // The cast holds because predicate admitted only NibpCalibrationParameters.
        return response.map { (it.message as NibpCalibrationParameters).calibrationGain }
    }

    override suspend fun requestNibpProcedure(nibpProcedureRequest: NibpProcedureRequest): Result<Boolean> {
        // An invalid request is rejected here and nothing is sent to the device.
        if (nibpProcedureRequest.valid().not()) {
            return Result.failure(IllegalArgumentException("Value in $nibpProcedureRequest is out of supported range."))
        } else {
            // toShort and toByte keep only the low bits, so a value outside those ranges would
            // wrap. The valid() check above runs before these conversions.
            val nibp = StartNibp(
                maxPressure = nibpProcedureRequest.maxPressure.toShort(),
                slope = nibpProcedureRequest.slope.toShort(),
                finalCuffPressure = nibpProcedureRequest.finalCuffPressure.toByte(),
                minimumCurrent = nibpProcedureRequest.minimumCurrent.toByte(),
                noCuffTime = nibpProcedureRequest.noCuffTime.toByte(),
                controlP = nibpProcedureRequest.controlP,
                controlI = nibpProcedureRequest.controlI,
                controlD = nibpProcedureRequest.controlD
            )
            return interactor.sendAndCheckAckOrNack(nibp)
        }
    }

    companion object {
        /**
         * The rate is a Double, so the derived period (≈1.6667 ms) keeps its fraction until
         * per-sample rounding.
         */
        const val NIBP_SAMPLING_RATE_HZ = 600.0
        val NIBP_SAMPLING_PERIOD_MS = 1000.0 / NIBP_SAMPLING_RATE_HZ
    }

}
