/*
 * Turns each incoming PPG sample into a display status and, when the detector reports that
 * calibration is needed, starts a calibration in a new coroutine. The device's calibration control
 * mode chooses the detector at construction and the calibration path later. The last diagnosis
 * read from the device is cached in a state flow, and any fault it holds overrides the sample's
 * own status.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import med.inpulse.communication.core.device.data.PpgCalibrationControlMode
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgDiagnosis
import med.inpulse.communication.core.device.data.PpgDiagnosisStatus
import med.inpulse.communication.core.device.data.PpgSampleStatus
import med.inpulse.communication.core.device.module.PpgModule

class PpgCalibrationController(
    private val scope: CoroutineScope,
    private val ppgParametersProvider: PpgParametersProvider,
    private val device: PpgModule,
    fs: Float,
) {

    /**
     * FULL_DEVICE gets no detector, so addSample never starts a calibration in that mode. fs is
     * truncated, so 62.5 becomes 62.
     */
    private var calibrationDetector: PpgCalibrationDetector? = when (device.ppgCalibrationControlMode) {
        PpgCalibrationControlMode.FULL_DEVICE -> null
        PpgCalibrationControlMode.MIXED -> ClientDeviceMixedPpgCalibrationDetector(fs.toInt())
        PpgCalibrationControlMode.FULL_CLIENT -> FullClientPpgCalibrationDetector(fs.toInt())
    }

    /**
     * Starts at NORMAL, so sample status decides until a diagnosis is read. A failed request keeps
     * the previous value.
     */
    private val ppgDiagnosisStream = MutableStateFlow(PpgDiagnosisStatus.NORMAL)

    /**
     * Built on first use by a MIXED calibration and reused for every later one.
     */
    private val ppgCalibrationParametersForFirmware11 by lazy {
        ClientDeviceMixedPpgCalibrationDetector.getDefaultPpgCalibrationParameters()
    }

    private suspend fun getPpgDiagnosis(): Result<PpgDiagnosis> {
        return device.requestPpgDiagnosis().also { result ->
            val diagnosis = result.getOrNull() ?: return@also
            ppgDiagnosisStream.value = diagnosis.getStatus()
        }
    }

    private suspend fun startPpgCalibrationForLastFirmware() {
        // Calibration is skipped if the request fails or the diagnosis is not NORMAL.
        val diagnosis = getPpgDiagnosis().getOrNull() ?: return
        if (diagnosis.getStatus() != PpgDiagnosisStatus.NORMAL) return
        device.calibratePpg(ppgParametersProvider.getPpgCalibrationParameters())
    }

    fun addSample(sample: PpgData): PpgStatus {
        if (AUTOMATIC_CALIBRATION_ENABLED) {
            if (calibrationDetector?.addSample(sample) == true) {
                // Runs off the sample path, and each true result launches its own coroutine.
                scope.launch {
                    startPpgCalibration()
                }
            }
        }
        // Cable and malfunction faults win over whatever the sample reports.
        return when (ppgDiagnosisStream.value) {
            PpgDiagnosisStatus.CABLE_DISCONNECTED -> PpgStatus.CABLE_DISCONNECTED
            PpgDiagnosisStatus.MALFUNCTION -> PpgStatus.SENSOR_ERROR
            PpgDiagnosisStatus.NORMAL -> when (sample.status) {
                PpgSampleStatus.CALIBRATING -> PpgStatus.PERFORMING_CALIBRATION
                PpgSampleStatus.LEAD_OFF -> PpgStatus.LEAD_OFF
                else -> PpgStatus.NORMAL
            }
        }
    }

    suspend fun startPpgCalibration() {
        when (device.ppgCalibrationControlMode) {
            PpgCalibrationControlMode.MIXED -> device.calibratePpg(ppgCalibrationParametersForFirmware11)
            PpgCalibrationControlMode.FULL_CLIENT -> startPpgCalibrationForLastFirmware()
            PpgCalibrationControlMode.FULL_DEVICE -> {
                // nothing to do
            }
        }
    }

    companion object {

        /**
         * Shared by all instances. When false, detectors receive no samples.
         */
        var AUTOMATIC_CALIBRATION_ENABLED = true
    }
}
