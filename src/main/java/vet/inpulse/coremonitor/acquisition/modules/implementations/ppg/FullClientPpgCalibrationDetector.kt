/*
 * Decides, one PPG sample at a time, when the client should ask the device to recalibrate, and
 * supplies the default V2 calibration parameters. Once a settling count has passed, each
 * non-calibrating sample goes to the saturation and artifact detectors. Saturation changes and
 * artifacts are pushed into a debouncer as request sources, and whatever the debouncer's tick
 * returns is the answer. A sample with CALIBRATING status clears the detectors, the debouncer and
 * the counters, so detection starts over after each calibration.
 */
package vet.inpulse.coremonitor.acquisition.modules.implementations.ppg

import med.inpulse.communication.core.device.data.PpgCalibrationParameters
import med.inpulse.communication.core.device.data.PpgData
import med.inpulse.communication.core.device.data.PpgSampleStatus
import med.inpulse.communication.core.device.data.PpgState

import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgArtifactDetector
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgArtifactDetectorConfig
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgSaturationDetector
import vet.inpulse.coremonitor.acquisition.modules.implementations.ppg.internal.PpgSaturationDetectorConfig
import vet.inpulse.coremonitor.utils.SampleDebouncer

/***
 * Este es el calibration detector que debe de ser usado al ejecutarse la app en el client device
 */
class FullClientPpgCalibrationDetector(fs: Int) : PpgCalibrationDetector {

    private var counterParameters = 0
    /**
     * Checked against counterParameters with a strict greater-than: after a reset, 51
     * non-calibrating samples are skipped and detection first runs on the 52nd.
     */
    private val samplesRequiredAfterFinishCalibrationToDetectAgain  = 50 // Cuantas muestras esperar después de cambiar parámetros para hacer otro cálculo
    private val artifactDetectorConfig = PpgArtifactDetectorConfig(4, 0.00001, 0.1f, 0.25f)
    private var counterToRequestCalibration = 0
    private val saturationDetectorConfig = PpgSaturationDetectorConfig(2 * fs, 2_000_000.0)

    private val calibrationDebounceInMs = 1500
    private val artifactDetector = PpgArtifactDetector(artifactDetectorConfig)
    /**
     * Null means there has been no saturation reading since the last reset, so the first reading
     * only sets a baseline and never raises a request.
     */
    private var isSaturated: Boolean? = null
    private val saturationDetector = PpgSaturationDetector(saturationDetectorConfig)

    /**
     * Converts the window from milliseconds to samples in integer arithmetic, multiplying before
     * dividing; at fs = 125 it is 125 * 1500 / 1000 = 187.
     */
    private val calibrationDebouncer = SampleDebouncer<CalibrationRequestSource>(fs * calibrationDebounceInMs / 1000)


    /**
     * Runs on every CALIBRATING sample, so a calibration that spans many samples keeps everything
     * cleared until its last sample.
     */
    private fun reset() {
        artifactDetector.reset()
        saturationDetector.reset()
        calibrationDebouncer.reset()
        counterToRequestCalibration = 0
        // non calibrated detectors might cause movement artifacts and saturation readings, so we wait some samples after calibration to start detecting again
        counterParameters = 0
        isSaturated = null
    }

    override fun addSample(sample: PpgData): Boolean {
        if (sample.status == PpgSampleStatus.CALIBRATING) {
            reset()
        } else {
            if (counterParameters > samplesRequiredAfterFinishCalibrationToDetectAgain) {
                // A null result means the detector gives no verdict for this sample, and
                // isSaturated is left untouched.
                saturationDetector.detectSaturation(sample)?.let { nowIsSaturated ->
                    val wasSaturated = isSaturated
                    // Only a flip between two known readings counts: false to true reports
                    // ENTERED_SATURATION, true to false reports LEFT_SATURATION, and a repeated
                    // reading changes nothing.
                    if (wasSaturated != null && wasSaturated != nowIsSaturated) {
                        val source: (CalibrationRequestSource) = when (nowIsSaturated) {
                            true -> CalibrationRequestSource.ENTERED_SATURATION
                            false -> CalibrationRequestSource.LEFT_SATURATION
                        }
                        calibrationDebouncer.change(source)
                    }
                    isSaturated = nowIsSaturated
                }
                // Runs whatever the saturation result was, so one sample can push both a
                // saturation change and an artifact, with the artifact pushed last.
                if (artifactDetector.detectArtifact(sample))
                    calibrationDebouncer.change(CalibrationRequestSource.MOTION_ARTIFACT)
            } else {
                // Grows only while at or below the threshold, so it stops at 51.
                counterParameters++
            }
        }
        // The debouncer is ticked on every call, even on calibrating samples right after its
        // reset, and its result alone decides whether calibration is requested.
        return calibrationDebouncer.tick()
    }


    enum class CalibrationRequestSource {
        MOTION_ARTIFACT,
        ENTERED_SATURATION,
        LEFT_SATURATION
    }
    /**
     * createControlPhaseConfig passes its arguments positionally to ControlPhaseConfig, so their
     * order must match that constructor; any bound left out defaults to ±1,700,000 and step
     * defaults to 1.
     */
    companion object {
        // Helper function to simplify ControlPhaseConfig creation
        fun createControlPhaseConfig(
            phase: PpgCalibrationParameters.ControlPhase,
            min: Int,
            max: Int,
            step: Int = 1,
            // Default bounds that can be overridden
            redMin: Int = -1_700_000,
            redMax: Int = 1_700_000,
            aRedMin: Int = -1_700_000,
            aRedMax: Int = 1_700_000,
            irMin: Int = -1_700_000,
            irMax: Int = 1_700_000,
            aIrMin: Int = -1_700_000,
            aIrMax: Int = 1_700_000
        ) = PpgCalibrationParameters.ControlPhaseConfig(
            phase,
            min,
            max,
            step,
            redMin,
            redMax,
            aRedMin,
            aRedMax,
            irMin,
            irMax,
            aIrMin,
            aIrMax
        )

        /**
         * Builds the LED state used by the default calibration parameters
         */
        private fun createPpgState(ledRed: Int, ledIR: Int) = PpgState(
            1,
            0, // This will not matter as calibration will override it
            ledRed, // Reset LED level
            0b001,
            0, // This will not matter as calibration will override it
            ledIR, // Reset IR level
            0
        )
        /**
         * For the client device controlled calibration. By default DCM/SDCM are enabled
         */
        fun getDefaultPpgCalibrationParameters(): PpgCalibrationParameters.V2 {
            // Two LED states come first, at 127 and then 255 for both red and IR, followed by 6
            // and the control phases listed as G1, AMBDAC, G2, LEDS. LEDS keeps the default bounds
            // and spans 128 to 255 in steps of 10.
            return PpgCalibrationParameters.V2(
                createPpgState(ledRed = 127, ledIR = 127),
                createPpgState(ledRed = 255, ledIR = 255),

                // initial gains keep those that work
                6,
                listOf(
                    // --- For Control Phase Onward ---
                    createControlPhaseConfig( // CTRL_GAIN_1
                        PpgCalibrationParameters.ControlPhase.G1,
                        min = 1,
                        max = 7,
                        redMin = 800_000,
                        redMax = 1_200_000,
                        aRedMin = -2_000_000,
                        aRedMax = 2_000_000,
                        irMin = 800_000,
                        irMax = 1_200_000,
                        aIrMin = -2_000_000,
                        aIrMax = 2_000_000
                    ),
                    createControlPhaseConfig( // CTRL_AMBDAC
                        PpgCalibrationParameters.ControlPhase.AMBDAC,
                        min = 0,
                        max = 10,
                        redMin = 0,
                        redMax = 2_000_000,
                        aRedMin = -800_000,
                        aRedMax = -400_000,
                        irMin = 0,
                        irMax = 2_000_000,
                        aIrMin = -80_000,
                        aIrMax = -40_000
                    ),
                    createControlPhaseConfig( // CTRL_GAIN_2
                        PpgCalibrationParameters.ControlPhase.G2,
                        min = 0,
                        max = 4,
                        redMin = 1_400_000,
                        redMax = 1_800_000,
                        aRedMin = -2_000_000,
                        aRedMax = 2_000_000,
                        irMin = 1_400_000,
                        irMax = 1_800_000,
                        aIrMin = -2_000_000,
                        aIrMax = 2_000_000
                    ),
                    createControlPhaseConfig( // CTRL_LEDS
                        PpgCalibrationParameters.ControlPhase.LEDS,
                        min = 128,
                        max = 255,
                        step = 10
                    )
                )
            )
        }
    }
}
