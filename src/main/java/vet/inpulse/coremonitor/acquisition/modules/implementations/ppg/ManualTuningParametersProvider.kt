/*
 * Serves a mutable cached parameter set that starts as the full client detector's V2 defaults;
 * synchronize does nothing, so only assigning cache changes it.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import med.inpulse.communication.core.device.data.PpgCalibrationParameters

class ManualTuningParametersProvider : PpgParametersProvider {
    var cache: PpgCalibrationParameters = FullClientPpgCalibrationDetector.getDefaultPpgCalibrationParameters()
    override suspend fun getPpgCalibrationParameters(): PpgCalibrationParameters = cache
    override suspend fun synchronize(url: String) {
    }
}
