package med.inpulse.communication.core.protocol.message

/**
 * Payload-free singleton message tagged with the YesConfirm message type.
 */
data object YesConfirm : Message(MessageType.YesConfirm)
