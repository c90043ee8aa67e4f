/*
 * Singleton battery-duration request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetBatteryDuration : Message(MessageType.GetBatteryDuration) {
    override fun toString(): String {
        return "GetBatteryDuration"
    }
}
