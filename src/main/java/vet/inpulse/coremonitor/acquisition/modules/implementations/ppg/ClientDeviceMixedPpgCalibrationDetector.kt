package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgState

import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgArtifactDetector
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgArtifactDetectorConfig
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgSaturationDetectorConfig
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgSaturationDetectorForFirmware11

/**
 * Decides when to request a PPG calibration from infrared sample-to-sample deltas; holds
 * per-stream state, so use one instance per sample stream.
 */
class ClientDeviceMixedPpgCalibrationDetector(fs: Int) : PpgCalibrationDetector {

    private var counterToRequestCalibration = 0
    private val samplesRequiredBeforeCalibration =
        (fs * 1.7f).toInt() // 1.7 seconds worth of samples
    private val samplesRequiredAfterChangingParameters  = 6 // Cuantas muestras esperar después de cambiar parámetros para hacer otro cálculo

    private var counterParameters = 0
    private var calibrationRequired = false

    private val artifactDetectorConfig = PpgArtifactDetectorConfig(4, 0.00001, 0.1f, 0.25f)
    private val saturationDetectorConfig = PpgSaturationDetectorConfig(1 * fs, 0.00001)

    private val artifactDetector = PpgArtifactDetector(artifactDetectorConfig)
    private val saturationDetector = PpgSaturationDetectorForFirmware11(saturationDetectorConfig)

    private fun resetCounters(){
        counterToRequestCalibration = 0
        counterParameters = 0
    }
    /**
     * Adds a ppg sample and returns whether a calibration should be requested
     */
    override fun addSample(sample: PpgData): Boolean {
        // A changed calibration state means new LED settings, so detector history and counters
        // from the old settings are discarded.
        sample.calibrationInfo?.also {
            if (it != lastCalibrationInfo) {
                artifactDetector.reset()
                saturationDetector.reset()
                resetCounters()
            }
            lastCalibrationInfo = it
        }
        // The first sample after construction has no predecessor, so it only primes lastSample and
        // never triggers calibration.
        val deltaInfrared: Float? = lastSample?.let {
            sample.infrared - it.infrared
        }
        lastSample = sample
        if (deltaInfrared == null) return false

        // Post-increment: detection starts on the eighth delta after a reset (counter values 0..6
        // are skipped).
        if (counterParameters++ > samplesRequiredAfterChangingParameters) {
            val saturationNow = saturationDetector.detectSaturation(deltaInfrared)
            // Only the transition out of saturation marks calibration as needed; entering
            // saturation just blocks calibration via isSaturated below.
            if (isSaturated && !saturationNow) {
                calibrationRequired = true
            }
            isSaturated = saturationNow
            if (artifactDetector.detectArtifact(sample))
                calibrationRequired = true
        }
        var calibrate = false
        // While saturated, neither the wait counter advances nor a request is made; the pending
        // flag survives until saturation clears.
        if (calibrationRequired && !isSaturated) {
            // Counts only samples where a request is pending, so the 1.7 s wait starts when the
            // need is first seen, not at reset.
            val tiempoParaHacerCalibracion = counterToRequestCalibration++ > samplesRequiredBeforeCalibration
            if (tiempoParaHacerCalibracion) {
                calibrate = true
                calibrationRequired = false
                isSaturated = false
                // Restarts both waits so the next request needs fresh evidence gathered under the
                // new parameters.
                resetCounters()
            }
        }
        return calibrate
    }

    companion object {
        /**
         * For the client device controlled calibration. By default DCM/SDCM are enabled
         */
        fun getDefaultPpgCalibrationParameters(): PpgCalibrationParameters.V1 {
            // Fixed V1 defaults sent to the device for client-controlled calibration; the
            // start/end deltas come in symmetric +/- pairs.
            return PpgCalibrationParameters.V1(
                PpgState(
                    7, // Keep 7 to ensure no interference in DRV_EN signals
                    0, // This will not matter as calibration will override it
                    255, // Reset LED level
                    7, // Ensure no interference
                    0, // This will not matter as calibration will override it
                    255, // Reset IR level
                    0
                ),

                // initial gains keep those that work
                2000000,
                -2000000,
                1700000,
                -1700000,
                2050000,
                -2050000,
                6,                       // means 200us per sample
                4,                        // means 32 samples averaged. If not specified same as 4 (i.e, two bit mask)
                0xFF,        // 0xFF here means respect local gains without variation from firmware controlled AGC (not recommended). If not specified, 0x0A according to firmware
                0x55,      // 0x55 here means detected signal value is divided by 16 in its squared product counterpart way
                1,     // respect calibrated values by ACS? At least by startup, let after cal phase object the movement response that may be hindered and harder and longer to detect afterwards
                1,   // respect calibrated values by ACS? At least by startup, let after cal phase object the movement response that may be hindered and harder and longer to detect afterwards
                7,
                0,
                4,
                1,
                7,
                0,
                4,
                0,
                10 // Rate. 0 => 16s, 1 => 2s, 2 => 1s, 3..15 => 0.5s
            )
        }
    }

    /**
     * Public and never read or written in this class.
     */
    var deltaProduct = 0f
    var sumLastDeltas = 0f
    private var isSaturated = false
    private var lastSample: PpgData?= null
    private var lastCalibrationInfo: PpgState ?= null
}
