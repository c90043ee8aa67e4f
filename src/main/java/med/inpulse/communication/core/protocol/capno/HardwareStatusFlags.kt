/*
 * Decodes a hardware status bitfield into boolean fault checks, keeping no state beyond the
 * wrapped Int. Each check takes one byte through getByteN and tests a single bit of it.
 */
package med.inpulse.communication.core.protocol.capno

import kotlin.jvm.JvmInline

/**
 * Hardware status bitfield; byte 1 is the high byte, byte 2 the low byte.
 */
@JvmInline
value class HardwareStatusFlags(private val bitfield: Int) {
    private fun getByteN(byteN: Int): Int {
        // byteN 1 shifts by 8 to read the high byte, and byteN 2 shifts by 0 to read the low byte,
        // so 0x0120 gives 0x01 and 0x20.
        val shift = (2 - byteN) * 8
        return (bitfield and (0xFF shl shift)) shr shift
    }

    /**
     * Infix and binds tighter than >, so each check masks first and then compares with zero.
     */
    fun softwareFault(): Boolean = getByteN(1) and 1 > 0
    fun heaterThermistorError(): Boolean = getByteN(1) and 2 > 0
    fun v5VoltageRangeError(): Boolean = getByteN(1) and 4 > 0
    fun biasVoltageRangeError(): Boolean = getByteN(1) and 8 > 0
    fun sourceVoltageRangeError(): Boolean = getByteN(1) and 16 > 0
    fun pulseWidthRangeError(): Boolean = getByteN(1) and 32 > 0
    fun pulseWidthWatchdogError(): Boolean = getByteN(1) and 64 > 0
    fun o2WarmUpPeriodExceeded(): Boolean = getByteN(2) and 8 > 0
    fun co2WarmUpPeriodExceeded(): Boolean = getByteN(2) and 16 > 0
    fun mainFlashChecksumError(): Boolean = getByteN(2) and 32 > 0
    fun programRamChecksumError(): Boolean = getByteN(2) and 64 > 0
    /**
     * Reads the whole Int, so it is true for any positive value, including bits that no check
     * above reads.
     */
    fun hasAnyError(): Boolean = bitfield > 0
}
