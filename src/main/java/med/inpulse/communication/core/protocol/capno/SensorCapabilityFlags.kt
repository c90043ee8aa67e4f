package med.inpulse.communication.core.protocol.capno

/**
 * bit is a bit position, not a mask; CO2Sidestream tests value and 2.
 */
enum class SensorCapabilityFlags(val bit: Int) {
    CO2Mainstream(0), //	if set - co2 mainstream supported
    CO2Sidestream(1), //	if set - co2 sidestream supported
    O2Mainstream(2) //	if set - o2 mainstream supported
}
