package med.inpulse.communication.core.device.data

import kotlinx.serialization.Serializable

/**
 * Properties are var, so a state can be changed in place after creation and validation.
 */
@Serializable
data class PpgState(
    /** IR & Red RX1 gain, range 1 to 7 included */
    var gainRed1: Int,
    /** IR & Red RX2 gain, range 0 to 4 included */
    var gainRed2: Int,
    /** The current fed in the red LED, range 0 to 255 included */
    var ledRed: Int,
    /** IR & Red RX1 gain, range 1 to 7 included */
    var gainIR1: Int,
    /** IR & Red RX2 gain, range 0 to 4 included */
    var gainIR2: Int,
    /** The current fed in the IR LED, range 0 to 255 included */
    var ledIR: Int,
    /** Subtracts the value from the photodiode as soon as possible, range 0 to 10 included */
    var ambdac: Int,
    /** The status code of the current frame's serialization */
    var status: PpgSampleStatus = PpgSampleStatus.NONE
) {

    /**
     * Lists every property by name and, unlike the generated data-class form, is the text anywhere
     * a state is printed or logged.
     */
    override fun toString(): String =
        "PpgState(" +
                "gainRed1=$gainRed1, " +
                "gainRed2=$gainRed2, " +
                "ledRed=$ledRed, " +
                "gainIR1=$gainIR1, " +
                "gainIR2=$gainIR2, " +
                "ledIR=$ledIR, " +
                "ambdac=$ambdac, " +
                "status=$status)"

    /** Returns true if this state's values are valid, false if not */
    fun valid(): Boolean =
            gainRed1 in VALID_G1_RANGE &&
            gainRed2 in VALID_G2_RANGE &&
            gainIR1 in VALID_G1_RANGE &&
            gainIR2 in VALID_G2_RANGE &&
            ambdac in VALID_AMBDAC_RANGE &&
            ledRed in VALID_LED_RANGE &&
            ledIR in VALID_LED_RANGE

    /**
     * These ranges mirror the property docs; valid() checks each field against them, and status is
     * never checked.
     */
    companion object {

        val VALID_G1_RANGE = 1..7
        val VALID_G2_RANGE = 0..4
        val VALID_AMBDAC_RANGE = 0..10
        val VALID_LED_RANGE = 0..255

        /**
         * All fields zero, so gainRed1 and gainIR1 sit below VALID_G1_RANGE and valid() returns
         * false until real values are set.
         */
        @JvmStatic
        fun create(): PpgState =
            PpgState(0, 0, 0, 0, 0, 0, 0, PpgSampleStatus.NONE)
    }
}
