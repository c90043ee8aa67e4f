/*
 * Packet that carries exactly one SensorSetting to set on the sensor.
 */
package med.inpulse.communication.core.protocol.capno

data class SetSensorSettings(
    val settings: SensorSetting
) : RespironicsPacket()
