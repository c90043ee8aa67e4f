/*
 * Field-less singleton packet, so every use shares the same instance.
 */
package med.inpulse.communication.core.protocol.capno

object ResetNoBreathsDetected : RespironicsPacket()
