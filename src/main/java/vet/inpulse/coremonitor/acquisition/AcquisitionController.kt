/*
 * Defines the contract for running a device acquisition. startAcquisition ties a Device, species
 * and module selection to a caller-supplied CoroutineScope and reports success as a Boolean, and
 * stopAcquisition ends it. The StateFlow properties let observers follow the modules, link
 * statistics, channel status and device info. By default all four modules are requested, no ECG
 * rate is forced, and rate auto-adjustment is on.
 */
package vet.inpulse.coremonitor.acquisition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

import med.inpulse.communication.core.device.types.Device
import med.inpulse.communication.core.io.engine.ChannelStatus
import med.inpulse.communication.core.locator.DeviceInfo
import med.inpulse.communication.core.protocol.message.EcgSamplingRate

import vet.inpulse.coremonitor.acquisition.modules.AcquisitionControllerModule
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.utils.UtilityFrequency

interface AcquisitionController {

    val subModules: StateFlow<List<AcquisitionControllerModule>>
    val connectionStatistics: StateFlow<DeviceConnectionStatistics>
    val connectionStatus: StateFlow<ChannelStatus>
    val deviceInfo: StateFlow<DeviceInfo?>
    var utilityFrequency: UtilityFrequency

    /**
     * Start an acquisition.
     *
     * Returns true if the acquisition started successfully.
     */
    suspend fun startAcquisition(
        coroutineScope: CoroutineScope,
        device: Device,
        speciesType: Species.Type,
        modules: AcquisitionModuleRequest = AcquisitionModuleRequest(true, true, true, true),
        requestedEcgSamplingRate: EcgSamplingRate? = null,
        autoAdjustSamplingRate: Boolean = true,
    ): Boolean

    /**
     * Stop the current acquisition.
     */
    suspend fun stopAcquisition()

}
