/*
 * Packet type whose only field is a SensorSetting value.
 */
package med.inpulse.communication.core.protocol.capno

data class GetSensorSettings(val settings: SensorSetting) : RespironicsPacket()
