/*
 * Packet that reports the outcome of a zeroing as a ZeroStatus value.
 */
package med.inpulse.communication.core.protocol.capno

public data class CapnostatZero(val status: ZeroStatus) : RespironicsPacket()
