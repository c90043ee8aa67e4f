package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import med.inpulse.communication.core.device.data.PpgData
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.streams.PpgStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

/**
 * Acquisition persistence module for PPG full data from the device
 * @param context acquisition persistence module context
 * @param dataStream ppg data stream
 * @param samplingRate sampling rate
 * @param initialDelay initial delay
 */
internal class PpgFullAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<PpgData>,
    private val samplingRate: Float,
    private val initialDelay: Duration
) : AcquisitionPersistenceModule {
    /** Create a ppg stream */
    override suspend fun startRecording() {
        // Destructuring is positional and takes the same four context values as the plain PPG
        // module.
        val (repository, duration, uuid, info) = context

        val writer = repository.ppgFullStreamWriter(
            PpgStreamHeader(
                device = info,
                samplingRate = samplingRate
            ),
            uuid
        )

        // Each PpgData becomes a full sample, written to the full-stream writer. The batching
        // settings match the plain PPG module, so both streams are cut at the same intervals.
        dataStream
            .map { it.toFullSample() }
            .collectBatched(
                interval = duration,
                size = ((duration.inWholeMilliseconds + 2000) * samplingRate).toInt(),
                startDelay = initialDelay,
                false,
                true,
            ) {
                // Each batch goes to the full writer and updates the repository entry for uuid.
                writer.writeSamplesAndUpdateRepository(repository, it, uuid)
            }
    }
}
