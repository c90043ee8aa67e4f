/*
 * Wraps a RespironicsPacket as a message of type CapnoData.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.protocol.capno.RespironicsPacket

data class CapnoData(
    val data: RespironicsPacket
) : Message(MessageType.CapnoData)
