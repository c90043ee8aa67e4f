/*
 * Wraps one Wi-Fi event as a message of type WifiEvent.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.WifiEvent

data class WifiEventMessage(val event: WifiEvent) : Message(MessageType.WifiEvent)
