/*
 * Singleton raw battery-info request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetRawBatteryInfo : Message(MessageType.GetRawBatteryInfo) {
    override fun toString(): String {
        return "GetRawBatteryInfo"
    }
}
