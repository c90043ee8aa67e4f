/*
 * Persists a flow of Long pulse values: startRecording opens a PPG pulse stream writer for the
 * context's device and stream id, then collects the flow in batches after the initial delay,
 * writing each batch and updating the repository under that same id.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.streams.PpgPulseStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

internal class PpgPulseAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<Long>,
    private val initialDelay: Duration,
) : AcquisitionPersistenceModule {

    override suspend fun startRecording() {
        val (repository, recordingPeriod, streamId, streamDevice) = context
        val streamWriter = repository.ppgPulseStreamWriter(PpgPulseStreamHeader(streamDevice), streamId)
        // Integer division: a 1-second period gives 1000 / 120 = 8 per batch, and any period under
        // 120 ms gives 0.
        val batchSize = recordingPeriod.inWholeMilliseconds.toInt() / 120

        dataStream.collectBatched(
            recordingPeriod,
            batchSize,
            initialDelay,
            false,
            true,
        ) { batch ->
            streamWriter.writeSamplesAndUpdateRepository(
                list = batch,
                repo = repository,
                recordId = streamId,
            )
        }
    }
}
