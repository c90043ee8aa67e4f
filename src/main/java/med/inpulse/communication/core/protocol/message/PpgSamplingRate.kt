/*
 * Maps each supported PPG sampling rate to its protocol byte and its nominal frequency in hertz.
 */
package med.inpulse.communication.core.protocol.message

enum class PpgSamplingRate(val protocolByte: Byte, val nominal: Float) {
    Hz250(1, 250f),
    Hz500(2, 500f);

    companion object {
        /**
         * Searches entries in order; an unknown byte such as 3 throws IllegalArgumentException
         * rather than returning null.
         */
        fun fromByte(byte: Byte): PpgSamplingRate = entries.find { it.protocolByte == byte }
            ?: throw IllegalArgumentException("Invalid PpgSamplingRate value: $byte")
    }
}
