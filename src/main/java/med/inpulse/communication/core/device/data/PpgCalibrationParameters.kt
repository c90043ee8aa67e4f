/*
 * Models versioned PPG calibration settings as a serializable sealed hierarchy, where the "V1" and
 * "V2" serial names tag which variant a serialized record holds. Each variant answers valid() only
 * by delegating to the PpgState values it carries, so its integer limits are not checked there. V2
 * replaces V1's flat red, infrared, brightness and ambient limits with an ordered list of
 * per-phase configs, each tied to a ControlPhase that maps to a hardware byte.
 */
package med.inpulse.communication.core.device.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PpgCalibrationParameters {

    abstract fun valid(): Boolean

    @Serializable
    @SerialName("V1")
    data class V1(
        val initialCalibrationState: PpgState,
        val saturationPositive: Int,
        val saturationNegative: Int,
        val operationRangePositive: Int,
        val operationRangeNegative: Int,
        val leadoffThresholdPositive: Int,
        val leadoffThresholdNegative: Int,
        val controlWindow: Int,
        val controlWindowActive: Int,
        val maxBright: Int,
        val minBright: Int,
        val stepBright: Int,
        val minGain1Red: Int,
        val maxGain1Red: Int,
        val minGain2Red: Int,
        val maxGain2Red: Int,
        val minGain1Infrared: Int,
        val maxGain1Infrared: Int,
        val minGain2Infrared: Int,
        val maxGain2Infrared: Int,
        val minAmbdac: Int,
        val maxAmbdac: Int,
    ) : PpgCalibrationParameters() {
        override fun valid() = initialCalibrationState.valid()
    }

    @Serializable
    @SerialName("V2")
    data class V2(
        val leadOffEvaluationState: PpgState,
        val initialCalibrationState: PpgState,
        val controlWindow: Int,
        val controlPhaseConfigOrder: List<ControlPhaseConfig>,
    ) : PpgCalibrationParameters() {
        /**
         * Both states must pass, and a false leadOffEvaluationState skips checking
         * initialCalibrationState.
         */
        override fun valid() = leadOffEvaluationState.valid() && initialCalibrationState.valid()
    }

    /**
     * The list order of these entries in V2 is kept through serialization.
     */
    @Serializable
    data class ControlPhaseConfig(
        val controlPhase: ControlPhase,
        val minValue: Int,
        val maxValue: Int,
        val step: Int,
        val redMin: Int,
        val redMax: Int,
        val aRedMin: Int,
        val aRedMax: Int,
        val irMin: Int,
        val irMax: Int,
        val aIrMin: Int,
        val aIrMax: Int,
    )

    @Serializable
    enum class ControlPhase(val hwByte: Byte) {
        UNKNOWN(0x00),
        G1(0x01),
        AMBDAC(0x02),
        G2(0x03),
        LEDS(0x04);

        companion object {
            /**
             * Decodes a hardware byte back to a phase, and 0x00 or any unlisted byte such as 0x05
             * yields UNKNOWN, so decoding never throws.
             */
            fun fromByte(b: Byte): ControlPhase = when (b) {
                G1.hwByte -> G1
                AMBDAC.hwByte -> AMBDAC
                G2.hwByte -> G2
                LEDS.hwByte -> LEDS
                else -> UNKNOWN
            }
        }
    }
}
