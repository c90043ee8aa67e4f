/*
 * Payload-free singleton message tagged with the WifiStopScan message type.
 */
package med.inpulse.communication.core.protocol.message

data object WifiStopScan : Message(MessageType.WifiStopScan)
