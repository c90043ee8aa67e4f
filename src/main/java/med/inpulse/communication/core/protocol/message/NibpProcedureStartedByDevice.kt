/*
 * Payload-free singleton message; toString yields the plain object name.
 */
package med.inpulse.communication.core.protocol.message

object NibpProcedureStartedByDevice : Message(MessageType.NibpProcedureStartedByDevice) {
    override fun toString(): String = "NibpProcedureStartedByDevice"
}
