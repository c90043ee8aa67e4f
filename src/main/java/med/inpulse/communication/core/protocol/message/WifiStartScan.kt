package med.inpulse.communication.core.protocol.message

/**
 * Payload-free singleton message tagged with the WifiStartScan message type.
 */
data object WifiStartScan : Message(MessageType.WifiStartScan)
