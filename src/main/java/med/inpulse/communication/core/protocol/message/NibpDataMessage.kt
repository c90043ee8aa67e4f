/*
 * NibpData message wrapping a ModulePacket of NibpModuleSample entries.
 */
package med.inpulse.communication.core.protocol.message

data class NibpDataMessage(val data: ModulePacket<NibpModuleSample>): Message(MessageType.NibpData)
