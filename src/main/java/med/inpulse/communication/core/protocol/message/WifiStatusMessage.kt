/*
 * Wraps a Wi-Fi status value as a message of type WifiStatus.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.WifiStatus

data class WifiStatusMessage(val status: WifiStatus) : Message(MessageType.WifiStatus)
