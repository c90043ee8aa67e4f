/*
 * Declares a module that exposes a stream of alert states and a replaceable map of alert
 * configurations per alert type. The companion builds the implementation from whichever other
 * modules are present and gives each missing source an empty flow.
 */
package vet.inpulse.coremonitor.acquisition.modules

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionAlertConfiguration
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionAlertState
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AcquisitionConfigurationAlertType
import vet.inpulse.coremonitor.acquisition.modules.implementations.alerts.AlertAcquisitionControllerModuleImpl
import vet.inpulse.coremonitor.model.NibpCalculatorOutput

interface AlertAcquisitionControllerModule: AcquisitionControllerModule {

    val alertStream: Flow<AcquisitionAlertState>

    var alertConfig: Map<AcquisitionConfigurationAlertType, AcquisitionAlertConfiguration>

    companion object {
        // Takes the first module of each type in the list. Both heart rate and PPG pulse frequency
        // come from the HRV module, and any absent module leaves its streams empty.
        fun fromControllers(scope: CoroutineScope, controllers: List<AcquisitionControllerModule>): AlertAcquisitionControllerModule {
            val hrvModule = controllers.filterIsInstance<HrvAcquisitionControllerModule>().firstOrNull()
            val ppgModule = controllers.filterIsInstance<PpgAcquisitionControllerModule>().firstOrNull()
            val nibpModule = controllers.filterIsInstance<NibpAcquisitionControllerModule>().firstOrNull()
            val temperatureModule = controllers.filterIsInstance<TemperatureAcquisitionControllerModule>().firstOrNull()

            // The NIBP result stream is wrapped in a flow that forwards only Success outputs and
            // drops every other result, because the implementation takes a flow of Success values.
            return AlertAcquisitionControllerModuleImpl(
                scope = scope,
                heartRateStream = hrvModule?.ecgCardiacFrequencyStream ?: emptyFlow(),
                ppgPulseStream = hrvModule?.ppgPulseFrequencyStream ?: emptyFlow(),
                spo2Stream = ppgModule?.spo2Stream ?: emptyFlow(),
                nibpStream = nibpModule?.nibpResultStream?.let { nibpStream ->
                    object : Flow<NibpCalculatorOutput.Success> {
                    override suspend fun collect(collector: FlowCollector<NibpCalculatorOutput.Success>) {
                        nibpStream.collect { result ->
                            if (result is NibpCalculatorOutput.Success) {
                                collector.emit(result)
                            }
                        }
                    }
                }} ?: emptyFlow(),
                temperatureStream = temperatureModule?.temperatureSampleStream ?: emptyFlow(),
            )
        }
    }
}
