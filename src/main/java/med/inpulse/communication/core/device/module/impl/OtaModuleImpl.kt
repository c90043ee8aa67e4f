/*
 * Runs an over-the-air firmware update as a cold Flow of status events. It validates the file,
 * sends OtaStart, streams chunks made with a size argument of 2048 (each waiting for its own ack)
 * and then sends OtaCommit. Results and failures are emitted as OtaStatus values instead of
 * thrown, except for cancellation, which is rethrown. OtaAbort goes to the device when it refuses
 * to start, rejects a chunk, or an exception occurs after start but before commit.
 */
package med.inpulse.communication.core.device.module.impl

import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile
import med.inpulse.communication.core.device.firmware.FirmwareValidationResult
import med.inpulse.communication.core.device.firmware.OtaChunkGenerator
import med.inpulse.communication.core.device.firmware.OtaStatus
import med.inpulse.communication.core.device.firmware.validateEsp32Firmware
import med.inpulse.communication.core.device.module.OtaModule
import med.inpulse.communication.core.io.interactor.Interactor
import med.inpulse.communication.core.protocol.message.OtaAbort
import med.inpulse.communication.core.protocol.message.OtaAckChunk
import med.inpulse.communication.core.protocol.message.OtaChunk
import med.inpulse.communication.core.protocol.message.OtaCommit
import med.inpulse.communication.core.protocol.message.OtaStart
import okio.source

internal class OtaModuleImpl(
    val interactor: Interactor,
) : OtaModule {
    /**
     * Only an OtaAckChunk with the same sequence number counts as the reply, so an ack for another
     * chunk is not taken as this one's. A failed result is thrown by getOrThrow and reaches the
     * flow's catch block.
     */
    private suspend fun sendChunkAndWaitForAck(chunk: OtaChunk): Boolean {
        return interactor
            .sendAndWaitForResponse(
                chunk,
                { it is OtaAckChunk && it.sequenceNumber == chunk.sequenceNumber },
            ).getOrThrow()
            .message
            .let { message -> (message as OtaAckChunk).success }
    }

    override fun flashFirmwareOta(firmwareFile: File): Flow<OtaStatus> =
        flow {
            var error = false
            var bytesWritten = 0
            var started = false
            var committed = false
            try {
                // Validation reads the file, so it runs on Dispatchers.IO. Error and Failed each
                // emit one OtaError and end the flow before anything is sent to the device.
                when (val result = withContext(Dispatchers.IO) { validateEsp32Firmware(firmwareFile.source()) }) {
                    is FirmwareValidationResult.Error -> {
                        emit(OtaStatus.OtaError(result.error))
                        return@flow
                    }
                    is FirmwareValidationResult.Failed -> {
                        emit(OtaStatus.OtaError(IllegalArgumentException(result.reason.toString())))
                        return@flow
                    }
                    is FirmwareValidationResult.Success -> result.info
                }
                started = interactor.sendAndCheckAckOrNack(
                    OtaStart(
                        newVersionNumber = 3,
                        totalSize = firmwareFile.length().toInt(),
                    ),
                ).getOrThrow()
                // OtaAbort is sent here even though the device did not accept the start.
                if (!started) {
                    interactor.send(OtaAbort)
                    emit(OtaStatus.OtaError(IllegalStateException("Could not start OTA.")))
                    return@flow
                }
                val size = firmwareFile.length()
                // takeWhile checks the flag before each chunk is passed on, so collection stops at
                // the first chunk after a rejected one.
                OtaChunkGenerator
                    .generateOtaChunks(
                        firmwareFile.source(),
                        2048L,
                    ).takeWhile { !error }
                    .collect { chunk ->
                        val success = sendChunkAndWaitForAck(chunk)
                        if (success) {
                            // For example, after three accepted chunks of 2048 bytes each, written
                            // is 6144, while totalSize stays the full file length.
                            bytesWritten += chunk.length
                            emit(
                                OtaStatus.OtaUpdate(
                                    written = bytesWritten,
                                    totalSize = size.toInt(),
                                ),
                            )
                        } else {
                            interactor.send(OtaAbort)
                            emit(OtaStatus.OtaError(IllegalStateException("Error writing chunk number: ${chunk.sequenceNumber}")))
                            // Setting this flag ends chunk collection and makes the check below
                            // return before OtaCommit is sent.
                            error = true
                        }
                    }
                if (error) {
                    return@flow
                }
                // The commit waits up to 30 000 ms for an ack or nack.
                committed =
                    interactor.sendAndCheckAckOrNack(
                        OtaCommit,
                        timeoutMillis = 30_000L,
                    ).getOrThrow()
                if (committed) {
                    emit(OtaStatus.OtaSuccess)
                } else {
                    emit(OtaStatus.OtaError(IllegalStateException("Could not commit OTA.")))
                }
            } catch (e: Exception) {
                // The abort is sent only while a session is open and not yet committed. It is also
                // sent on cancellation, before the rethrow.
                if (started && !committed) {
                    interactor.send(OtaAbort)
                }
                // Cancellation is rethrown rather than emitted so the collector's cancellation
                // goes through.
                if (e is CancellationException) {
                    throw e
                }
                emit(OtaStatus.OtaError(e))
            }
        }

    /**
     * Nothing is set up here, and the module keeps no state between calls.
     */
    override suspend fun initialize(scope: CoroutineScope) {}
}
