/*
 * Maps a PPG sample's raw status byte to an enum constant that carries that byte.
 */
package med.inpulse.communication.core.device.data

import kotlinx.serialization.Serializable

@Serializable
enum class PpgSampleStatus(val byte: Byte) {
    NONE(0),
    NORMAL(1),
    CALIBRATING(2),
    ADJUSTING_CALIBRATION(3),
    LEAD_OFF(4);

    companion object {
        /**
         * Bytes other than 1 to 4, such as 0 or 9, fall back to NONE instead of throwing.
         */
        fun fromByte(byte: Byte) = when (byte) {
            NORMAL.byte -> NORMAL
            CALIBRATING.byte -> CALIBRATING
            ADJUSTING_CALIBRATION.byte -> ADJUSTING_CALIBRATION
            LEAD_OFF.byte -> LEAD_OFF
            else -> NONE
        }
    }
}
