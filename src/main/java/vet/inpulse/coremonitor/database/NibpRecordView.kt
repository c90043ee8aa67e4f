/*
 * Holds one immutable snapshot of a record's texts, three pressure results kept as strings, a
 * RecordType, UUID links to other entities, and the deleted flag with lastModified, and prints
 * them as a labelled block.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID
import vet.inpulse.coremonitor.model.RecordType

data class NibpRecordView(
    val id: UUID,
    val refCode: String?,
    val drugsInCourse: String?,
    val comments: String?,
    val conclusion: String?,
    val systolicPressureResult: String?,
    val meanPressureResult: String?,
    val diastolicPressureResult: String?,
    val presentedResult: Long?,
    val recordType: RecordType,
    val patientId: UUID?,
    val establishmentId: UUID?,
    val responsibleId: UUID?,
    val orgId: UUID?,
    val recordStart: Long,
    val deleted: Boolean,
    val lastModified: Long
) {
    /**
     * Replaces the data class default single-line form, while equals, hashCode and copy still come
     * from the constructor fields; for example, with presentedResult null that line reads
     * presentedResult: null.
     */
    override fun toString(): String {
        return """
  |NibpRecordView [
  |  id: $id
  |  refCode: $refCode
  |  drugsInCourse: $drugsInCourse
  |  comments: $comments
  |  conclusion: $conclusion
  |  systolicPressureResult: $systolicPressureResult
  |  meanPressureResult: $meanPressureResult
  |  diastolicPressureResult: $diastolicPressureResult
  |  presentedResult: $presentedResult
  |  recordType: $recordType
  |  patientId: $patientId
  |  establishmentId: $establishmentId
  |  responsibleId: $responsibleId
  |  orgId: $orgId
  |  recordStart: $recordStart
  |  deleted: $deleted
  |  lastModified: $lastModified
  |]
  """.trimMargin()
    }
}
