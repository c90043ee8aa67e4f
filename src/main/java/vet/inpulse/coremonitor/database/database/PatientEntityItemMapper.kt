/*
 * Creates a PatientEntityItem from ten decoded values of the patient item query, passing each to
 * the constructor in the same order. Its signature matches the factory parameter of
 * PatientItemCursorMapper, which reads and decodes the columns first.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.PatientEntityItem

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadPatientItem */
internal object PatientEntityItemMapper : Function10<
    UUID, // patientId_
    String, // patientName
    String?, // patientIdentifier
    UUID?, // patientOrgId
    Int?, // pregnancyStatus
    Int?, // contraception
    String?, // pathology
    String?, // genotype
    String?, // comment
    String?, // weight
    PatientEntityItem> {
  /**
   * Weight arrives here as a String?, not the Float? used by PatientEntity, and is forwarded
   * unparsed. Nulls in any nullable field pass through unchanged.
   */
  override fun invoke(
      patientId_: UUID,
      patientName: String,
      patientIdentifier: String?,
      patientOrgId: UUID?,
      pregnancyStatus: Int?,
      contraception: Int?,
      pathology: String?,
      genotype: String?,
      comment: String?,
      weight: String?,
  ): PatientEntityItem =
      PatientEntityItem(
          patientId_,
          patientName,
          patientIdentifier,
          patientOrgId,
          pregnancyStatus,
          contraception,
          pathology,
          genotype,
          comment,
          weight,
      )
}
