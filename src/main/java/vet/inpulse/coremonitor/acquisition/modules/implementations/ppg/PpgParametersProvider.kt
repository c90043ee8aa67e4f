/*
 * Supplies the parameters sent to the device in FULL_CLIENT mode, after a NORMAL diagnosis.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import med.inpulse.communication.core.device.data.PpgCalibrationParameters

interface PpgParametersProvider {

    suspend fun getPpgCalibrationParameters(): PpgCalibrationParameters

    suspend fun synchronize(url: String)
}
