/*
 * Carries one numbered OTA chunk with its bytes and a length, and overrides equality and hashing
 * so that they compare the byte contents rather than array identity.
 */
package med.inpulse.communication.core.protocol.message

data class OtaChunk(val sequenceNumber: Int, val data: ByteArray, val length: Int) : Message(MessageType.OtaChunk) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as OtaChunk

        if (sequenceNumber != other.sequenceNumber) return false
        // contentEquals compares the bytes, so two chunks holding separate but identical arrays
        // count as equal.
        if (!data.contentEquals(other.data)) return false

        // length is stored apart from data.size and is compared on its own.
        return length == other.length
    }

    override fun hashCode(): Int {
        var result = sequenceNumber
        result = 31 * result + data.contentHashCode()
        result = 31 * result + length
        return result
    }
}
