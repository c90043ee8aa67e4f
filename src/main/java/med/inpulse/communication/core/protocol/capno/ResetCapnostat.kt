/*
 * Singleton packet; as an object it has no fields and one instance.
 */
package med.inpulse.communication.core.protocol.capno

object ResetCapnostat : RespironicsPacket()
