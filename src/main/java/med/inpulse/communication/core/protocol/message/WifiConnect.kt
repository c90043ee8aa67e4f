/*
 * Message of type WifiConnect whose only payload is Wi-Fi connection information.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.WifiConnectionInfo

data class WifiConnect(val connection: WifiConnectionInfo) : Message(MessageType.WifiConnect)
