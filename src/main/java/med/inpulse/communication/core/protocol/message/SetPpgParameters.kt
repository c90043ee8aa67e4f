/*
 * Message that sends a whole PpgState to the device as its parameters.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.PpgState

data class SetPpgParameters(val params: PpgState) : Message(MessageType.PpgSetParameters)
