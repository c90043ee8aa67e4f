/*
 * Singleton battery-temperature request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetBatteryTemperature : Message(MessageType.GetBatteryTemperature) {
    override fun toString(): String {
        return "GetBatteryTemperature"
    }
}
