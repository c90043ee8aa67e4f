package med.inpulse.communication.core.protocol

public data class CodecSpec(
    /**
     * Size of packet size field in bytes.
     */
    public val sizeBytes: Int,
    /**
     * According to the size bytes count, we can calculate the max size of packet, which cannot be bypassed.
     * Because we are guaranteed, that we will read sizeBytes bytes and those bytes cannot be any larger, than this value.
     * However, the larger this value, the more memory is needed to store the whole packet in memory.
     * The default value is the calculated maximum, capped at 8192 bytes.
     */
    public val maxPacketSize: Long = calculateMaxPacketSize(sizeBytes).coerceAtMost(8192L),
    public val startByte: UByte? = 126u,
) {
    public companion object {
        /**
         * Computes 2^(8*sizeBytes) - 1; for example sizeBytes 2 gives 65535 and sizeBytes 1 gives
         * 255. The Long shift overflows once sizeBytes reaches 8.
         */
        public fun calculateMaxPacketSize(sizeBytes: Int): Long = (1L shl (sizeBytes * 8)) - 1L
    }
}
