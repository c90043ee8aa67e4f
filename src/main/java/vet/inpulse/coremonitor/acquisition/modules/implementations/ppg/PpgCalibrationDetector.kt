/*
 * Checks each sample, and a true result makes the controller launch calibration.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import med.inpulse.communication.core.device.data.PpgData

internal interface PpgCalibrationDetector {

    fun addSample(sample: PpgData): Boolean
}
