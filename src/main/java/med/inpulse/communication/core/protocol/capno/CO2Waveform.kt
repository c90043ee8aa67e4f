/*
 * Waveform packet carrying a counter, one CO2 sample and an optional data parameter.
 */
package med.inpulse.communication.core.protocol.capno

public data class CO2Waveform(
    val counter: Byte,
    val data: Float,
    val parameters: DataParameter?
) : RespironicsPacket()
