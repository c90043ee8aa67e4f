/*
 * Names LED transition modes and their byte codes.
 */
package med.inpulse.communication.core.util

enum class RgbTransition(val transitionByte: Byte) {
    NONE(0),
    FADE(1);

    companion object {

        /**
         * Bytes other than 0 or 1 decode to NONE instead of failing.
         */
        fun fromByte(b: Byte): RgbTransition {
            return when (b) {
                RgbTransition.NONE.transitionByte -> NONE
                RgbTransition.FADE.transitionByte -> FADE
                else -> NONE
            }
        }
    }
}
