/*
 * Wraps an EcgLeadOff value as a message tagged with the LeadsOff type.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.EcgLeadOff

data class LeadOffMessage(
    val leadOff : EcgLeadOff,
): Message(type = MessageType.LeadsOff)
