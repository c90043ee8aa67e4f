/*
 * Data parameter wrapping HardwareStatusFlags, which decodes the raw bitfield.
 */
package med.inpulse.communication.core.protocol.capno

data class HardwareStatus(val status: HardwareStatusFlags) : DataParameter()
