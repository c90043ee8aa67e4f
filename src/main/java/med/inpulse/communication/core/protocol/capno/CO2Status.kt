/*
 * Data parameter that wraps a CO2 status bitfield and prints it in a readable string form.
 */
package med.inpulse.communication.core.protocol.capno

public data class CO2Status(
    val status: CO2StatusError
) : DataParameter() {
    override fun toString(): String {
        return "CO2Status(status=$status)"
    }
}
