/*
 * Records a temperature stream into a repository: it opens a stream writer for the record, keeps
 * readings with at least one channel, turns them into samples and writes them in batches on the
 * context's loop interval after an initial delay.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.time.Duration
import med.inpulse.communication.core.device.data.TemperatureData
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.streams.TempSample
import vet.inpulse.coremonitor.streams.TempStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

internal class TemperatureAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<TemperatureData>,
    private val initialDelay: Duration
) : AcquisitionPersistenceModule {
    override suspend fun startRecording() {
        // The context is destructured by position, so this order must match the order of the
        // context's components.
        val (repository, loopInterval, recordId, deviceInfo) = context

        val writer = repository.tempStreamWriter(
            TempStreamHeader(deviceInfo),
            recordId
        )

        // Twice the loop interval in seconds, truncated: 1500 ms gives 3, and intervals under 500
        // ms give 0.
        val bufferSize = ((loopInterval.inWholeMilliseconds.toFloat() * 2 / 1000)).toInt()
        // Readings with neither channel are dropped, and a single missing channel is stored as 0f,
        // so a stored zero may mean the channel was absent.
        val streamSamples = dataStream.filter { it.t1 != null || it.t2 != null }.map {
            TempSample(
                timestamp = it.timestamp,
                t1 = (it.t1 ?: 0f),
                t2 = (it.t2 ?: 0f)
            )
        }

        // Each batch goes to the one writer opened above.
        streamSamples.collectBatched(
            interval = loopInterval,
            size = bufferSize,
            startDelay = initialDelay,
            triggerOnBuffer = false,
            treatElementsAfterCancel = true
        ) { samples ->
            writer.writeSamplesAndUpdateRepository(repository, samples, recordId)
        }
    }
}
