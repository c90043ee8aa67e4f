/*
 * Reply packet holding the list of sensor capability flags reported as available.
 */
package med.inpulse.communication.core.protocol.capno

public data class AvailableCapabilities(
    val capabilities: List<SensorCapabilityFlags>
) : RespironicsPacket()
