/*
 * Saves each successful blood-pressure measurement arriving on the flow, and skips failed outputs.
 * For every success it opens a stream writer named after the measurement time and writes the raw
 * pressure samples through the shared helper. It then closes the writer and stores the summary
 * results under the same record id.
 */
package vet.inpulse.coremonitor.acquisition.persistence.implementations

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

import vet.inpulse.coremonitor.acquisition.persistence.AcquisitionPersistenceModule
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.models.resultsOnly
import vet.inpulse.coremonitor.streams.NibpStreamHeader

internal class NibpAcquisitionPersistenceModule(
    private val context: AcquisitionPersistenceModuleContext,
    private val dataStream: Flow<NibpCalculatorOutput>,
) : AcquisitionPersistenceModule {
    /**
     * Suspends for as long as the flow runs, and handles measurements one at a time in arrival
     * order.
     */
    override suspend fun startRecording() {
        val (repo, _, id, device) = context

        dataStream
            .filterIsInstance<NibpCalculatorOutput.Success>()
            .collect {
                val data = it.rawBloodPressure
                val header = NibpStreamHeader(
                    device = device,
                    startDeflationIndex = it.startDeflationIndex
                )

                // A failure while writing samples propagates out of use, which closes the writer
                // and skips the result save below.
                repo
                    .nibpStreamWriter(
                        header = header,
                        recordId = id,
                        streamId = it.measurementTime.toString()
                    )
                    .use { nibpWriter ->
                        nibpWriter.writeSamplesAndUpdateRepository(
                            repo = repo,
                            list = data,
                            recordId = id
                        )
                    }
                repo.saveNibpResult(it.resultsOnly(), id)
            }
    }
}
