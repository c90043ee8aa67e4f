/*
 * Fieldless singleton packet, like StartCO2DataMode, but a separate type.
 */
package med.inpulse.communication.core.protocol.capno

object StartCO2O2DataMode : RespironicsPacket()
