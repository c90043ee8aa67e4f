/*
 * Holds one ECG sample as optional lead-off bytes plus channel values, with equality and hashing
 * comparing array contents rather than array references.
 */
package med.inpulse.communication.core.protocol.message

data class EcgModuleSample(
    val leadOff: ByteArray?,
    val channels: IntArray
) {
    override fun toString(): String {
        return "EcgModuleSample(leadOff=${leadOff.contentToString()}, channels=${channels.contentToString()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EcgModuleSample

        // The nullable contentEquals treats two null leadOff arrays as equal and a null against a
        // non-null array as different.
        if (!leadOff.contentEquals(other.leadOff)) return false
        if (!channels.contentEquals(other.channels)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = leadOff.contentHashCode()
        result = 31 * result + channels.contentHashCode()
        return result
    }
}
