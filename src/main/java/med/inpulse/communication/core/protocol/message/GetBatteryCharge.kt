/*
 * Singleton battery-charge request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetBatteryCharge : Message(MessageType.GetBatteryCharge) {
    override fun toString(): String {
        return "GetBatteryCharge"
    }
}
