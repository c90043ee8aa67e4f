/*
 * Data parameter holding the fractional expired O2 value as a Float.
 */
package med.inpulse.communication.core.protocol.capno

public data class FeO2(val fractionalExpiredO2: Float) : DataParameter()
