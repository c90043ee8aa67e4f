/*
 * Packet with no fields, declared as an object, so every use shares one instance.
 */
package med.inpulse.communication.core.protocol.capno

public object GetAvailableCapabilities : RespironicsPacket()
