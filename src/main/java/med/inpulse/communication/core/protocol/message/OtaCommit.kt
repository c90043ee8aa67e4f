/*
 * Singleton OTA commit message with no payload; toString returns a readable fixed name.
 */
package med.inpulse.communication.core.protocol.message

internal object OtaCommit : Message(MessageType.OtaCommit) {
    override fun toString(): String = "OtaCommit"
}
