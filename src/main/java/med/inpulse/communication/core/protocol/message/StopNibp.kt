/*
 * Singleton message with no payload that stops NIBP, and whose toString returns its name.
 */
package med.inpulse.communication.core.protocol.message

object StopNibp : Message(MessageType.StopNibp) {
    override fun toString(): String = "StopNibp"
}
