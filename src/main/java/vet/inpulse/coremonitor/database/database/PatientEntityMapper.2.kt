/*
 * Builds a PatientEntity from the eleven values PatientCursorMapper decodes for the single-patient
 * query, forwarding them positionally to the constructor. It keeps no state, so the single object
 * can be reused for every row.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.model.Gender

/** @see vet.inpulse.coremonitor.database.database.SynchronizableQueriesImpl.loadPatient */
internal object PatientEntityMapper : Function11<
    UUID, // id_
    String, // name
    String?, // identifier
    Gender?, // gender
    Int?, // pregnancyStatus
    Int?, // contraception
    Long?, // birthTime
    Float?, // weight
    UUID?, // organizationId
    Long, // lastModified
    Boolean, // isSynchronized
    PatientEntity> {
  /**
   * The cursor mapper has already decoded gender to the enum and weight to Float. birthTime stays
   * nullable and is passed as is, so a missing birth time yields a null field rather than a
   * default.
   */
  override fun invoke(
      id_: UUID,
      name: String,
      identifier: String?,
      gender: Gender?,
      pregnancyStatus: Int?,
      contraception: Int?,
      birthTime: Long?,
      weight: Float?,
      organizationId: UUID?,
      lastModified: Long,
      isSynchronized: Boolean,
  ): PatientEntity =
      PatientEntity(
          id_,
          name,
          identifier,
          gender,
          pregnancyStatus,
          contraception,
          birthTime,
          weight,
          organizationId,
          lastModified,
          isSynchronized,
      )
}
