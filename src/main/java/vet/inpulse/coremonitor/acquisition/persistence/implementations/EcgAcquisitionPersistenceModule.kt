package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlin.time.Duration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import med.inpulse.communication.core.device.data.EcgData

import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.acquisition.windowOnSampleGap
import vet.inpulse.coremonitor.streams.EcgLeadData
import vet.inpulse.coremonitor.streams.EcgStreamHeader
import vet.inpulse.coremonitor.utils.coroutines.collectBatched

/**
 * ECG persistence module.
 * Splits the incoming samples into windows on sample gaps and writes each window
 * to its own ECG stream with @param numChannels channels.
 * @property dataStream Flow of ECG data objects containing all leads in the case of multiple ECG channels.
 * @property initialDelay Initial delay applied to the batched collection.
 *
 */
internal class EcgAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<EcgData>,
    private val numChannels: Int,
    private val samplingRate: Float,
    private val initialDelay: Duration,
) : AcquisitionPersistenceModule {
    /**
     * Suspends until dataStream completes, since each gap window is collected before the next one
     * is taken.
     */
    override suspend fun startRecording(): Unit {
        val (repository, savePeriod, recordingId, deviceInfo) = context
        val header =
            EcgStreamHeader(
                deviceInfo,
                numChannels,
                samplingRate = samplingRate,
            )

        // Batch capacity: the save period plus 2000 ms, scaled by the sampling rate.
        val size = ((savePeriod.inWholeMilliseconds + 2000) * samplingRate).toInt()

        // An empty dataStream creates no windows, so no writer or stream is created for this
        // recording.
        dataStream
            .windowOnSampleGap()
            .collect { windowedFlow ->
                withContext(Dispatchers.IO) {
                    // withContext waits for its launched child, so each window is written in full
                    // before the next window's writer is created. Samples from different windows
                    // therefore never share a stream.
                    launch {
                        // A new writer per window gives every gap-free run of samples its own ECG
                        // stream under the same recording id and header.
                        val ecgStreamWriter = repository.ecgStreamWriter(header, recordingId)

                        // maxValues is size, so a save period of 5000 ms at 250 Hz gives (5000 +
                        // 2000) * 250 = 1,750,000 values per batch. The extra 2000 ms leaves room
                        // for a late flush.
                        windowedFlow.collectBatched(
                            interval = savePeriod,
                            size = size,
                            startDelay = initialDelay,
                            triggerOnBuffer = false,
                            treatElementsAfterCancel = true,
                        ) { value ->
                            ecgStreamWriter.writeSamplesAndUpdateRepository(
                                list = value.map { EcgLeadData(it.leads.array) },
                                repo = repository,
                                recordId = recordingId,
                            )
                        }
                    }
                }
            }
    }
}
