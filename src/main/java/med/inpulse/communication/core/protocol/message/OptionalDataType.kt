/*
 * Pairs optional-data ids with sizes; fromByte maps every id except TIMESTAMP's to UNKNOWN.
 */
package med.inpulse.communication.core.protocol.message

enum class OptionalDataType(val id: Byte, val size: Byte) {
    UNKNOWN(0, 0),
    TIMESTAMP(1, 8),
    ;

    companion object {
        fun fromByte(id: Byte) = when (id) {
            TIMESTAMP.id -> TIMESTAMP
            else -> UNKNOWN
        }
    }
}
