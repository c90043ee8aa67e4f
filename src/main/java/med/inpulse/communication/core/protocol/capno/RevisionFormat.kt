/*
 * Maps each software revision format to its one-byte code.
 */
package med.inpulse.communication.core.protocol.capno

enum class RevisionFormat(val byte: Byte) {
    /**
     * Byte values don't follow declaration order, so ordinal can't replace byte.
     */
    Invalid(0x04),
    FullSoftware(0x00),
    Bootcode(0x02)
}
