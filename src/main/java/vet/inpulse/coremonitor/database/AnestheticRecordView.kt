/*
 * Holds one anesthetic record as an immutable value with readable debug output. Most clinical
 * fields are nullable, while identity, type, start time, deletion flag and modification time must
 * always be present.
 */
package vet.inpulse.coremonitor.database

import java.util.UUID
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Ventilation

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including
 * lastModified, so two views of the same id differ when only lastModified differs. A new property
 * joins them automatically once it is added to the constructor.
 */
data class AnestheticRecordView(
  val id: UUID,

  val anesthesiaEnd: Long?,
  val anestheticInductionMedication: String?,
  val asaClassification: ASA?,
  val auxiliary1Id: UUID?,
  val auxiliary2Id: UUID?,
  val cardiacFrequency: Int?,
  val crt: Float?,
  val hoursInFasting: Int?,
  val hydrationLevel: Hydration?,
  val painScale: Pain?,
  val postAnestheticComments: String?,
  val postAnestheticMedication: String?,
  val preEvalDrugs: String?,
  val preEvalExams: String?,
  val preanestheticMedication: String?,
  val procedureDescription: String?,
  val refCode: String?,
  val regionalBlock: String?,
  val respiratoryFrequency: Int?,
  val state: PatientState?,
  val surgeonId: UUID?,
  val temperature: Float?,
  val ventilation: Ventilation?,

  val recordType: RecordType,
  val patientId: UUID?,
  val establishmentId: UUID?,
  val responsibleId: UUID?,
  val orgId: UUID?,
  val recordStart: Long,
  val deleted: Boolean,

  val lastModified: Long,
) {

  /**
   * Replaces the generated single-line form with one property per line. trimMargin strips each
   * line's leading whitespace through the "|" and drops the blank first and last lines, so "    |
   * id: $id" becomes "  id: <uuid>". A null field prints as "null". Any new line needs the "|"
   * prefix, or its indentation is kept.
   */
  override fun toString() =
    """
    |AnestheticRecordView [
    |  id: $id
    |  anesthesiaEnd: $anesthesiaEnd
    |  anestheticInductionMedication: $anestheticInductionMedication
    |  asaClassification: $asaClassification
    |  auxiliary1Id: $auxiliary1Id
    |  auxiliary2Id: $auxiliary2Id
    |  cardiacFrequency: $cardiacFrequency
    |  crt: $crt
    |  hoursInFasting: $hoursInFasting
    |  hydrationLevel: $hydrationLevel
    |  painScale: $painScale
    |  postAnestheticComments: $postAnestheticComments
    |  postAnestheticMedication: $postAnestheticMedication
    |  preEvalDrugs: $preEvalDrugs
    |  preEvalExams: $preEvalExams
    |  preanestheticMedication: $preanestheticMedication
    |  procedureDescription: $procedureDescription
    |  refCode: $refCode
    |  regionalBlock: $regionalBlock
    |  respiratoryFrequency: $respiratoryFrequency
    |  state: $state
    |  surgeonId: $surgeonId
    |  temperature: $temperature
    |  ventilation: $ventilation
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
