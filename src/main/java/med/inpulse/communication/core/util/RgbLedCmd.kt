package med.inpulse.communication.core.util

/**
 * transitionTimeMs and effectPeriodMs are in milliseconds; nothing here checks their range.
 */
data class RgbLedCmd(
    val color: RgbColor,
    val transition: RgbTransition,
    val transitionTimeMs: Int,
    val effect: RgbEffect,
    val effectPeriodMs: Int,
    /**
     * Repeat: 0 = once, 1 = repeat (N===[repeatTimes])
     */
    val repeat: Boolean,
    /**
     * N repeat times
     */
    val repeatTimes: Int
)
