/*
 * Reply packet holding the list of sensor capability flags currently in effect.
 */
package med.inpulse.communication.core.protocol.capno

public data class CurrentCapabilities(
    val capabilities: List<SensorCapabilityFlags>
) : RespironicsPacket()
