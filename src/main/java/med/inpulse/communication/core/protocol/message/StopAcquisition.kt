/*
 * Message that stops acquisition, listing each module as a ModuleTypeAndSize.
 */
package med.inpulse.communication.core.protocol.message

data class StopAcquisition(val modules: List<ModuleTypeAndSize>) : Message(MessageType.StopAcquisition)
