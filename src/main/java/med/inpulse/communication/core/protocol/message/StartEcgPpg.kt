/*
 * Singleton command with no payload, whose toString is overridden to print just its name.
 */
package med.inpulse.communication.core.protocol.message

object StartEcgPpg : Message(MessageType.StartEcgPpg) {
    override fun toString(): String = "StartEcgPpg"
}
