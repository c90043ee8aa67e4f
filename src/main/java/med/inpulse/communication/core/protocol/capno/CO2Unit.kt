/*
 * CO2 unit choices, each bound to the byte value that encodes it.
 */
package med.inpulse.communication.core.protocol.capno

public enum class CO2Unit(public val byte: Byte) {
    mmHg(0x00),
    KPa(0x01),
    percent(0x02),
}
