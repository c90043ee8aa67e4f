/*
 * Data parameter wrapping O2StatusError, which decodes the 16-bit O2 bitmask.
 */
package med.inpulse.communication.core.protocol.capno

data class O2Status(val status: O2StatusError) : DataParameter()
