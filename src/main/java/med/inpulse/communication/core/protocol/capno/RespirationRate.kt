/*
 * Data parameter holding a respiration rate as a Float.
 */
package med.inpulse.communication.core.protocol.capno

data class RespirationRate(val rate: Float) : DataParameter()
