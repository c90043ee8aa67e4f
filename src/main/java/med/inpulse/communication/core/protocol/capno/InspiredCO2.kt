/*
 * Data parameter holding an inspired CO2 reading as a Float.
 */
package med.inpulse.communication.core.protocol.capno

data class InspiredCO2(val value: Float) : DataParameter()
