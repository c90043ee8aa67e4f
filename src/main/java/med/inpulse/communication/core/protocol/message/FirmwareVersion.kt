/*
 * Message carrying a hardware byte and an integer firmware version.
 */
package med.inpulse.communication.core.protocol.message

data class FirmwareVersion(val hardwareByte: Byte, val firmwareVersion: Int) : Message(MessageType.FirmwareVersion)
