/*
 * Data parameter holding an end-tidal CO2 reading as a whole number.
 */
package med.inpulse.communication.core.protocol.capno

public data class ETCO2(val value: Int) : DataParameter()
