/*
 * Singleton message of type StopAll with no payload, whose toString gives its bare name.
 */
package med.inpulse.communication.core.protocol.message

object StopAll : Message(MessageType.StopAll) {
    override fun toString(): String = "StopAll"
}
