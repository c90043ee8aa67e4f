/*
 * NibpEvent message that wraps a single NibpEvent value.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.NibpEvent

data class NibpEventMessage(val event: NibpEvent) : Message(MessageType.NibpEvent)
