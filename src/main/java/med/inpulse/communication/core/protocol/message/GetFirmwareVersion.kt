/*
 * Singleton firmware-version request with no payload, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

object GetFirmwareVersion : Message(MessageType.GetFirmwareVersion) {
    override fun toString(): String {
        return "GetFirmwareVersion"
    }
}
