/*
 * Pairs each ECG gain factor with a byte code; both lookups scan the entries in order and throw on
 * input that matches none.
 */
package med.inpulse.communication.core.protocol.message

enum class EcgGain(val byteValue: Byte, val gainValue: Int) {
    Gain1(0, 1),
    Gain2(1, 2),
    Gain3(2, 3),
    Gain4(3, 4),
    Gain6(4, 6),
    Gain8(5, 8),
    Gain12(6, 12);

    companion object {
        fun fromByte(b: Byte): EcgGain {
            return entries.firstOrNull { it.byteValue == b }
                ?: throw IllegalArgumentException("Invalid EcgGain value with byte: $b")
        }

        /**
         * For example, fromGain(6) returns Gain6, while an unlisted factor such as 5 throws
         * IllegalArgumentException.
         */
        fun fromGain(g: Int): EcgGain {
            return entries.firstOrNull { it.gainValue == g }
                ?: throw IllegalArgumentException("Invalid EcgGain value with gain: $g")
        }
    }
}
