/*
 * Sealed root of the packet types, whose subclasses must live in this package.
 */
package med.inpulse.communication.core.protocol.capno

sealed class RespironicsPacket
