/*
 * Fieldless singleton packet with no payload beyond its own type.
 */
package med.inpulse.communication.core.protocol.capno

object StartCapnostatZero : RespironicsPacket()
