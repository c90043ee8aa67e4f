/*
 * Message that starts acquisition and carries a list of ModuleConfig entries.
 */
package med.inpulse.communication.core.protocol.message

data class StartAcquisition(val moduleConfigs: List<ModuleConfig>) : Message(MessageType.StartAcquisition)
