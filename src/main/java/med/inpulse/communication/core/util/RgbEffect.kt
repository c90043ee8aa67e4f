/*
 * Names LED effect modes and the byte code each is encoded as.
 */
package med.inpulse.communication.core.util

enum class RgbEffect(val effectByte: Byte) {
    STATIC(0),
    BREATHE(1),
    BLINK(2);

    companion object {

        /**
         * Any unrecognized byte, such as 7, decodes to STATIC.
         */
        fun fromByte(b: Byte): RgbEffect {
            return when (b) {
                RgbEffect.STATIC.effectByte -> STATIC
                RgbEffect.BREATHE.effectByte -> BREATHE
                RgbEffect.BLINK.effectByte -> BLINK
                else -> STATIC
            }
        }
    }
}
