/*
 * Enum that maps the byte codes 1 and 2 to the Hz1 and Hz2 rates.
 */
package med.inpulse.communication.core.protocol.message

enum class TempSamplingRate(val value: Byte) {
    Hz1(1),
    Hz2(2);

    companion object {
        /**
         * Searches all entries in a linear scan. For example, 2 gives Hz2, while 3 or any other
         * unmatched byte throws IllegalArgumentException.
         */
        fun fromByte(value: Byte): TempSamplingRate {
            val first = TempSamplingRate.values()
                .firstOrNull { it.value == value }
            require(first != null) { "Invalid TempSamplingRate value: $value" }
            return first
        }
    }
}
