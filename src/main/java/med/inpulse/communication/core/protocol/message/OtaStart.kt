/*
 * Starts an OTA transfer, carrying the new version number and the total size.
 */
package med.inpulse.communication.core.protocol.message

internal data class OtaStart(val newVersionNumber: Int, val totalSize: Int) : Message(MessageType.OtaStart)
