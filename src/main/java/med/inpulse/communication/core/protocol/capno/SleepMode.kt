/*
 * Sleep modes with one-byte codes that match their declaration order.
 */
package med.inpulse.communication.core.protocol.capno

enum class SleepMode(val byte: Byte) {
    Normal(0x00),
    MaintainHeaters(0x01),
    PowerSaving(0x02)
}
