/*
 * Message wrapping one ModulePacket whose samples are TempModuleSample values.
 */
package med.inpulse.communication.core.protocol.message

data class TempDataMessage(
    val data: ModulePacket<TempModuleSample>,
) : Message(MessageType.TempData)
