/*
 * Persists a flow of Spo2Sample values the same way as the pulse module: startRecording opens an
 * SpO2 stream writer for the context's device and stream id, then collects samples in batches
 * after the initial delay and hands each batch to the writer with the repository and stream id.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.streams.Spo2Sample
import vet.inpulse.coremonitor.streams.Spo2StreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

internal class Spo2AcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<Spo2Sample>,
    private val initialDelay: Duration,
) : AcquisitionPersistenceModule {

    override suspend fun startRecording() {
        // Destructuring is positional, so these names match the context's component order, not its
        // property names.
        val (repository, recordingPeriod, streamId, streamDevice) = context
        val streamWriter = repository.spo2StreamWriter(Spo2StreamHeader(streamDevice), streamId)
        // Integer division, as for pulses: a 2-second period gives 2000 / 120 = 16.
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
