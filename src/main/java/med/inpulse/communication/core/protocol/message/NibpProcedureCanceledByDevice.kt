/*
 * Payload-free singleton message whose toString returns a fixed name, not the default.
 */
package med.inpulse.communication.core.protocol.message

object NibpProcedureCanceledByDevice : Message(MessageType.NibpProcedureCanceledByDevice) {
    override fun toString(): String = "NibpProcedureCanceledByDevice"
}
