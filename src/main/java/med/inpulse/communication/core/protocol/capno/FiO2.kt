/*
 * Data parameter holding the fractional inspired O2 value as a Float.
 */
package med.inpulse.communication.core.protocol.capno

public data class FiO2(val fractionalInspiredO2: Float) : DataParameter()
