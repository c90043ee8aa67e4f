/*
 * Waveform packet pairing one CO2 and one O2 sample with a counter and an optional data parameter.
 */
package med.inpulse.communication.core.protocol.capno

public data class CO2O2Waveform(
    val counter: Byte,
    val co2: Float,
    val o2: Float,
    val dataParameter: DataParameter?
) : RespironicsPacket()
