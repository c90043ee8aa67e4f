/*
 * Balance gas choices, each bound to the byte value that encodes it.
 */
package med.inpulse.communication.core.protocol.capno

public enum class BalanceGas(public val byte: Byte) {
    Ambient(0x00),
    N2O(0x01),
    Helium(0x02)
}
