/*
 * Converts device PPG readings into full samples, and writes sample batches through a stream
 * writer before recording the stream header in the repository.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx3.await

import med.inpulse.communication.core.device.data.PpgData

import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.internal.BaseDataStreamWriter
import vet.inpulse.coremonitor.streams.samples.PpgFullSample

// Missing readings and calibration values are stored as -1.
internal fun PpgData.toFullSample() = PpgFullSample(
    red = redRaw ?: -1,
    redLight = redLightRaw ?: -1,
    infrared = infraredRaw ?: -1,
    infraredLight = infraredLightRaw ?: -1,
    gainRed1 = calibrationInfo?.gainRed1 ?: -1,
    gainRed2 = calibrationInfo?.gainRed2 ?: -1,
    ledRed = calibrationInfo?.ledRed ?: -1,
    gainIR1 = calibrationInfo?.gainIR1 ?: -1,
    gainIR2 = calibrationInfo?.gainIR2 ?: -1,
    ledIR = calibrationInfo?.ledIR ?: -1,
    ambdac = calibrationInfo?.ambdac ?: -1,
)

/**
 * An empty list writes nothing and saves no header. Otherwise the samples are written on the IO
 * dispatcher, and the header save is awaited only after writeSamples returns.
 */
internal suspend inline fun <H, S, C, WRITER : BaseDataStreamWriter<H, S, C>> WRITER.writeSamplesAndUpdateRepository(
    repo: ClientDataRepository,
    list: List<S>,
    recordId: UUID,
) = if (list.isNotEmpty()) {
    withContext(Dispatchers.IO) {
        this@writeSamplesAndUpdateRepository.writeSamples(list)
        repo.saveStreamDataHeader(createDbHeader(recordId)).await()
    }
    // Discards the await result so that both branches return Unit.
    Unit
} else Unit
