/*
 * Packet holding a RevisionFormat; data-class equality compares only that field.
 */
package med.inpulse.communication.core.protocol.capno

data class GetSoftwareRevision(val revisionFormat: RevisionFormat) : RespironicsPacket()
