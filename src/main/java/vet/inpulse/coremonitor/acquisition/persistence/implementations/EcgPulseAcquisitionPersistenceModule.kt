package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration

import kotlinx.coroutines.flow.Flow

import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.coremonitor.streams.EcgPulseStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

/**
 * Persistence module for Ecg Pulses stream
 * Persists each incoming ECG pulse event to a pulse stream.
 * @property dataStream Flow of ECG Pulse values.
 * @property initialDelay Initial delay applied to the batched collection.
 */
internal class EcgPulseAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<Long>,
    private val initialDelay: Duration,
) : AcquisitionPersistenceModule {
    /**
     * Suspends until dataStream completes. The writer is created before any pulse arrives, so the
     * stream exists even if no pulse arrives.
     */
    override suspend fun startRecording(): Unit {
        val (repository, savePeriod, recordingId, deviceInfo) = context
        val header = EcgPulseStreamHeader(deviceInfo)
        val ecgPulseStreamWriter = repository.ecgPulseStreamWriter(header, recordingId)

        // Batch capacity: one pulse per 120 ms of the save period.
        val size = savePeriod.inWholeMilliseconds.toInt() / 120
        // maxValues caps each batch at one pulse per 120 ms. For example, 5000 ms gives 5000 / 120
        // = 41. A save period under 120 ms gives 0.
        dataStream.collectBatched(
            interval = savePeriod,
            size = size,
            startDelay = initialDelay,
            triggerOnBuffer = false,
            treatElementsAfterCancel = true,
        ) {
            // The lambda builds the message only when trace logging is enabled.
            coreLogger.t("EcgPulsePersistenceModule") { "appending ${it.size} elements to stream" }
            ecgPulseStreamWriter.writeSamplesAndUpdateRepository(
                list = it,
                repo = repository,
                recordId = recordingId,
            )
        }
    }
}
