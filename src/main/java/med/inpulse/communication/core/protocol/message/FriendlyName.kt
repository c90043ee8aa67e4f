/*
 * Message carrying the device's friendly name as a string.
 */
package med.inpulse.communication.core.protocol.message

data class FriendlyName(val friendlyName: String) : Message(MessageType.FriendlyName)
