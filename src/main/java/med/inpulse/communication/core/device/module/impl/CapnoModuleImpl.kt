package med.inpulse.communication.core.device.module.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import med.inpulse.communication.core.device.module.CapnoModule
import med.inpulse.communication.core.io.engine.whileEngineRunning
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.capno.AvailableCapabilities
import med.inpulse.communication.core.protocol.capno.CO2Waveform
import med.inpulse.communication.core.protocol.capno.GetAvailableCapabilities
import med.inpulse.communication.core.protocol.capno.GetSensorSettings
import med.inpulse.communication.core.protocol.capno.GetSoftwareRevision
import med.inpulse.communication.core.protocol.capno.RespironicsPacket
import med.inpulse.communication.core.protocol.capno.RevisionFormat
import med.inpulse.communication.core.protocol.capno.SensorSetting
import med.inpulse.communication.core.protocol.capno.SoftwareRevision
import med.inpulse.communication.core.protocol.capno.StartCO2DataMode
import med.inpulse.communication.core.protocol.message.CapnoData

/**
 * CapnoModule implementation that handles all Respironics CO₂ communication.
 *
 * 1. **Protocol wrapping**: Respironics-specific requests are wrapped in [CapnoData] and sent through the [Interactor].
 * 2. **Type-based handshake**: each request waits for the first incoming [CapnoData] whose payload has the expected type.
 * 3. **Data stream transformation**: [capnoStream] unwraps [CapnoData] messages and keeps only the waveform payloads.
 */
internal class CapnoModuleImpl(private val interactor: Interactor) : CapnoModule {
    override suspend fun capnoGetAvailableCapabilities(): Result<AvailableCapabilities> = try {
        // Waits for the first 'CapnoData' message that carries 'AvailableCapabilities' payload.
        val response = interactor.sendAndWaitForResponse(
            CapnoData(GetAvailableCapabilities),
            { it is CapnoData && it.data is AvailableCapabilities }
        )
        // A failed cast throws ClassCastException, which the catch below returns as a failure.
        Result.success((response as CapnoData).data as AvailableCapabilities)
    } catch (e: Exception) {
        // Every exception, including coroutine cancellation, is returned as a failure rather than
        // thrown.
        Result.failure(e)
    }

    override suspend fun capnoGetSensorSetting(
        setting: SensorSetting
    ): Result<GetSensorSettings> = try {
        val response = interactor.sendAndWaitForResponse(
            CapnoData(GetSensorSettings(setting)),
            { it is CapnoData && it.data is GetSensorSettings }
        )
        // The reply payload has the same type as the request, so the predicate matches on
        // GetSensorSettings.
        Result.success((response as CapnoData).data as GetSensorSettings)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun capnoGetSoftwareRevision(
        revisionFormat: RevisionFormat
    ): Result<SoftwareRevision> = try {
        val response = interactor.sendAndWaitForResponse(
            CapnoData(GetSoftwareRevision(revisionFormat)),
            { it is CapnoData && it.data is SoftwareRevision }
        )
        Result.success((response as CapnoData).data as SoftwareRevision)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun capnoStartAcquisition(): Result<Boolean> = try {
        // After StartCO2DataMode, waits for the first CO2Waveform before reporting success.
        interactor.sendAndWaitForResponse(
            CapnoData(StartCO2DataMode),
            {
                // There is no dedicated acknowledgement, so the first waveform sample counts as
                // confirmation that data mode started.
                it is CapnoData && it.data is CO2Waveform
            }
        )
        // The waveform sample is discarded and the result is always true; errors arrive only as
        // failures.
        Result.success(true)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Opens the CO₂ data stream for the current engine session.
     *
     * Only [CapnoData] messages received since the current engine epoch are kept while the engine runs.
     * `map { it.data }` unwraps the protocol layer, and `filterIsInstance<CO2Waveform>()` keeps
     * only the waveform samples.
     */
    override fun capnoStream(): Flow<RespironicsPacket> {
        // The epoch is read when capnoStream() is called, not when the flow is collected, so
        // messages tagged with an earlier epoch are dropped even if they are still buffered.
        val epoch = interactor.engine.currentEpoch
        return interactor.engine.incomingMessageStream
            .whileEngineRunning(interactor.engine)
            .transform {
                // Messages from this epoch or any later one pass.
                if (it.epoch >= epoch && it.message is CapnoData) {
                    // This cast runs only after the `is` check above, so it cannot fail.
                    emit(it.message as CapnoData)
                }
            }
            .map { it.data }
            .filterIsInstance<CO2Waveform>()
    }
}
