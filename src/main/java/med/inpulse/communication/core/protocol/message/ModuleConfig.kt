/*
 * Describes per-module acquisition settings, each subtype fixing a type byte and a size byte that
 * match the pairs in ModuleTypeAndSize.
 */
package med.inpulse.communication.core.protocol.message

sealed class ModuleConfig(val type : Byte, val size : Byte) {
    data class Ecg(
        val samplingRate: EcgSamplingRate,
        val gain: EcgGain
    ) : ModuleConfig(type = 0x01.toByte(), size = 0x02.toByte())
    data class Ppg(val samplingRate: PpgSamplingRate) : ModuleConfig(type = 0x02.toByte(), size = 0x01.toByte())
    data class Temperature(val samplingRate: TempSamplingRate) : ModuleConfig(type = 0x03.toByte(), size = 0x01.toByte())
}
