/*
 * Message that starts the NIBP procedure, sending pressure and slope Shorts, three Byte settings
 * and three Float control terms.
 */
package med.inpulse.communication.core.protocol.message

data class StartNibp(
    val maxPressure: Short,
    val slope: Short,
    val finalCuffPressure: Byte,
    val minimumCurrent: Byte,
    val noCuffTime: Byte,
    val controlP: Float,
    val controlI: Float,
    val controlD: Float,
) : Message(MessageType.StartNibpProcedure)
