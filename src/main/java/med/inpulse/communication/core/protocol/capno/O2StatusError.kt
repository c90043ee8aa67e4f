/*
 * Decodes a 16-bit O2 status word into four enum states and one flag. Each enum accessor takes a
 * byte through getByteN, masks a two-bit field and shifts it down. It then maps 1 to 3 to named
 * states and leaves 0 to the else branch.
 */
package med.inpulse.communication.core.protocol.capno

import kotlin.jvm.JvmInline

/**
 * 16-bit O2 status bitmask
 */
@JvmInline
value class O2StatusError(private val bitfield: Int) {
    private fun getByteN(byteN: Int): Int {
        // byteN 1 reads the high byte (shift 8), and byteN 2 reads the low byte (shift 0).
        val shift = (2 - byteN) * 8
        return (bitfield and (0xFF shl shift)) shr shift
    }

    /**
     * Reads bits 4-5 of byte 1, and infix and/shr run left to right. Byte 0x26 gives 0x20 shr 4 =
     * 2, which is SignalFailure.
     */
    fun o2SignalStrength(): O2SignalStrength =
        when (getByteN(1) and 0x30 shr 4) {
            1 -> O2SignalStrength.LowSignal
            2 -> O2SignalStrength.SignalFailure
            3 -> O2SignalStrength.NoAdapterPresent
            else -> O2SignalStrength.Normal
        }

    /**
     * Reads bits 0-1 of byte 1, so byte 0x26 gives 2, which is O2SystemZeroRequired.
     */
    fun o2SystemZeroStatus(): O2SystemZeroStatus =
        when (getByteN(1) and 0x03) {
            1 -> O2SystemZeroStatus.O2SystemZeroInProgress
            2 -> O2SystemZeroStatus.O2SystemZeroRequired
            3 -> O2SystemZeroStatus.O2SystemZeroError
            else -> O2SystemZeroStatus.NoO2SystemZeroInProgress
        }

    /**
     * Reads bits 2-3 of byte 1, so byte 0x26 gives 0x04 shr 2 = 1, which is O2ZeroInProgress.
     */
    fun o2AdapterZeroStatus(): O2AdapterZeroStatus =
        when (getByteN(1) and 0x0C shr 2) {
            1 -> O2AdapterZeroStatus.O2ZeroInProgress
            2 -> O2AdapterZeroStatus.O2ZeroRequired
            3 -> O2AdapterZeroStatus.O2ZeroError
            else -> O2AdapterZeroStatus.NoO2ZeroInProgress
        }

    /**
     * Reads bits 5-6 of byte 2, so byte 0x60 gives 3, which is TemperatureUnstable.
     */
    fun o2TemperatureStatus(): O2TemperatureStatus =
        when (getByteN(2) and 0x60 shr 5) {
            1 -> O2TemperatureStatus.BelowOperationTemperature
            2 -> O2TemperatureStatus.AboveOperationTemperature
            3 -> O2TemperatureStatus.TemperatureUnstable
            else -> O2TemperatureStatus.StableAtOperationTemperature
        }

    /**
     * Reads bit 6 of byte 1, which none of the two-bit fields above use.
     */
    fun o2SensorNotReadyToZero(): Boolean = getByteN(1) and 0x40 > 0
}
