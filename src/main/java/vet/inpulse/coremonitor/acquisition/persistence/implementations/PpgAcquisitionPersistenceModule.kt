package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import med.inpulse.communication.core.device.data.PpgData
import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.streams.PpgSample
import vet.inpulse.coremonitor.streams.PpgStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

/**
 * Acquisition persistence module for PPG data from the device
 * @param context acquisition persistence module context
 * @param dataStream ppg data stream
 * @param samplingRate sampling rate
 * @param initialDelay initial delay
 */
internal class PpgAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<PpgData>,
    private val samplingRate: Float,
    private val initialDelay: Duration
) : AcquisitionPersistenceModule {
    /** Create a ppg stream */
    override suspend fun startRecording() {
        // Destructuring is positional, so reordering the properties of
        // AcquisitionPersistenceModuleContext would silently swap these values.
        val (repository, duration, uuid, info) = context

        val writer = repository.ppgStreamWriter(
            PpgStreamHeader(
                device = info,
                samplingRate = samplingRate
            ),
            uuid
        )

        // Buffer capacity is the batch duration in milliseconds plus 2000, times samplingRate,
        // truncated by toInt. For example, a 10 s duration at rate 0.25 gives (10000 + 2000) *
        // 0.25 = 3000.
        dataStream
            .map { PpgSample(red = it.red, infrared = it.infrared) }
            .collectBatched(
                interval = duration,
                size = ((duration.inWholeMilliseconds + 2000) * samplingRate).toInt(),
                startDelay = initialDelay,
                false,
                true,
            ) {
                // Runs once per collected batch, appending the batch to this stream's writer under
                // the same uuid.
                writer.writeSamplesAndUpdateRepository(repository, it, uuid)
            }
    }
}
