package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.PpgState

/**
 * Message carrying the PPG parameters.
 */
internal data class PpgParameters(val params: PpgState) : Message(MessageType.PpgParameters)
