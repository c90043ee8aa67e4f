/*
 * Data-free singleton message of type Disconnect, printed by its name.
 */
package med.inpulse.communication.core.protocol.message

/**
 * Ask for disconnection
 */
object Disconnect : Message(MessageType.Disconnect) {
    override fun toString(): String = "Disconnect"
}
