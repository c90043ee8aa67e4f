/*
 * Builds a PatientEntity from eleven column values, passing each unchanged and in constructor
 * order, so it can serve as the mapper that LoadPatientsCursorMapper calls once for each row.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID

import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.model.Gender

internal object LoadPatientsEntityFactory :
    Function11<UUID, String, String?, Gender?, Int?, Int?, Long?, Float?, UUID?, Long,
        Boolean, PatientEntity> {
  public override fun invoke(
    id_: UUID,
    name: String,
    ownerName: String?,
    gender: Gender?,
    weightInGram: Int?,
    colorId: Int?,
    birthdate: Long?,
    temperature: Float?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
  ): PatientEntity = PatientEntity(id_, name, ownerName, gender, weightInGram, colorId, birthdate,
      temperature, orgId, lastModified, deleted)
}
