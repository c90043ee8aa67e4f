package med.inpulse.communication.core.io.engine

import med.inpulse.communication.core.protocol.message.Message

/**
 * A message tagged with the [Epoch] it belongs to.
 */
data class EpochMessage(val message: Message, val epoch: Epoch)
