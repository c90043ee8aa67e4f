/*
 * Wraps a Wi-Fi configuration as the payload of a WifiConfiguration-type message.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.WifiConfiguration

data class WifiConfigurationMessage(val configuration: WifiConfiguration) : Message(MessageType.WifiConfiguration)
