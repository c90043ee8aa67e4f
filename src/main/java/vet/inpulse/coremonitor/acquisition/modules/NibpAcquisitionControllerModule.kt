/*
 * Contract for a NIBP controller: procedures are requested or cancelled through suspend calls,
 * while results, live oscillometry samples and the current NibpState arrive on flows.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import med.inpulse.communication.core.device.data.NibpProcedureRequest

import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.Species

interface NibpAcquisitionControllerModule : AcquisitionControllerModule, UtilityFrequencyChangeable {
    val nibpResultStream: SharedFlow<NibpCalculatorOutput>
    val nibpOnlineOscilometryStream: SharedFlow<NibpOnlineOscilometrySample>
    val nibpOnlineStateStream: StateFlow<NibpState>
    val sampleFrequency: Int

    /**
     * Builds request parameters for a species. The no-argument requestNibpProcedure overload takes
     * no request, so its parameter choice is left to the implementation.
     */
    fun getNibpProcedureRequestParameters(species: Species.Type): NibpProcedureRequest
    suspend fun requestNibpProcedure(nibpProcedureRequest: NibpProcedureRequest): Result<Boolean>
    suspend fun requestNibpProcedure(): Result<Boolean>
    suspend fun cancelNibpProcedure()
}
