/*
 * Payload-free singleton message tagged with the WifiGetConfiguration message type.
 */
package med.inpulse.communication.core.protocol.message

data object WifiGetConfiguration : Message(MessageType.WifiGetConfiguration)
