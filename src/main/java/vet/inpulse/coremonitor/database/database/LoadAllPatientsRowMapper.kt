/*
 * Builds a PatientEntity from the eleven values of one patients row.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.model.Gender

private object LoadAllPatientsRowMapper : Function11<UUID, String, String?, Gender?, Int?, Int?,
    Long?, Float?, UUID?, Long, Boolean, PatientEntity> {
  /**
   * Matching is positional. number fills ownerName, age and weight fill speciesId and breedId,
   * thumbnail fills birthDate, and bodySize fills weight, so the argument order must follow the
   * cursor mapper.
   */
  public override fun invoke(
    id: UUID,
    name: String,
    number: String?,
    gender: Gender?,
    age: Int?,
    weight: Int?,
    thumbnail: Long?,
    bodySize: Float?,
    orgId: UUID?,
    revision: Long,
    isDeleted: Boolean,
  ): PatientEntity = PatientEntity(
    id = id,
    name = name,
    ownerName = number,
    gender = gender,
    speciesId = age,
    breedId = weight,
    birthDate = thumbnail,
    weight = bodySize,
    orgId = orgId,
    lastModified = revision,
    deleted = isDeleted
      )
}
