/*
 * Zero gas choices with one-byte codes: N2 is 0x00, Ambient 0x01.
 */
package med.inpulse.communication.core.protocol.capno

enum class ZeroGas(val byte: Byte) {
    N2(0x00),
    Ambient(0x01)
}
