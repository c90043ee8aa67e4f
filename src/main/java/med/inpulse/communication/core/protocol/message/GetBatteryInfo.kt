/*
 * Singleton battery-info request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetBatteryInfo : Message(MessageType.GetBatteryInfo) {
    override fun toString(): String {
        return "GetBatteryInfo"
    }
}
