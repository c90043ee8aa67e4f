/*
 * Wraps a ModulePacket of EcgModuleSample values as an EcgData message.
 */
package med.inpulse.communication.core.protocol.message

data class EcgDataMessage(
    val data: ModulePacket<EcgModuleSample>
) : Message(MessageType.EcgData)
