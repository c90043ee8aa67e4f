/*
 * Singleton message without payload; toString returns its fixed name.
 */
package med.inpulse.communication.core.protocol.message

object NibpProcedurePeakFound : Message(MessageType.NibpProcedurePeakFound) {
    override fun toString(): String = "NibpProcedurePeakFound"
}
