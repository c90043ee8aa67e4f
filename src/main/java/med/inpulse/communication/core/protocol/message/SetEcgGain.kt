package med.inpulse.communication.core.protocol.message

/**
 * Wraps one EcgGain value as a SetEcgGain protocol message.
 */
internal data class SetEcgGain(val ecgGain: EcgGain) : Message(MessageType.SetEcgGain)
