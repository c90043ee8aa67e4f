/*
 * Maps each ECG sampling rate to its one-byte protocol code and its nominal frequency in hertz.
 */
package med.inpulse.communication.core.protocol.message

enum class EcgSamplingRate(val protocolByte: Byte, val nominal: Float) {

    Hz500(0, 500F),
    Hz1000(1, 1000F),
    Hz2000(2, 2000F),
    Hz4000(3, 4000F),
    Hz8000(4, 8000F),
    Hz16000(5, 16000F)

    ;

    companion object {
        fun fromByte(protocolByte: Byte): EcgSamplingRate {
            // Searches the six entries in order; an unmatched code such as 6 throws instead of
            // falling back to a default.
            return entries.firstOrNull { it.protocolByte == protocolByte } ?: throw IllegalArgumentException(
                "Invalid EcgSamplingRate value: $protocolByte"
            )
        }
    }
}
