/*
 * Singleton message of type StartTemp with no payload, whose toString returns the plain object
 * name.
 */
package med.inpulse.communication.core.protocol.message

object StartTemp : Message(MessageType.StartTemp) {
    override fun toString(): String = "StartTemp"
}
