/*
 * Packet whose only field is a RespironicsError code.
 */
package med.inpulse.communication.core.protocol.capno

data class NackError(val error: RespironicsError) : RespironicsPacket()
