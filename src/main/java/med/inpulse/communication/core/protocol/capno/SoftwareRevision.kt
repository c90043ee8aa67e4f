package med.inpulse.communication.core.protocol.capno

/**
 * Revision text is ASCII as sent, with revisionFormat decoded separately.
 */
data class SoftwareRevision(
    val revisionFormat: RevisionFormat, //	1 byte, software revision format
    val revision: String //	ASCII string with revision
) : RespironicsPacket()
