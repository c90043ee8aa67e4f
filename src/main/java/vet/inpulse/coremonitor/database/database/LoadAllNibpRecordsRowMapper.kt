/*
 * Converts the seventeen values produced for one NIBP row into an NibpRecordView.
 */
package vet.inpulse.coremonitor.database.database

import java.util.UUID
import vet.inpulse.coremonitor.database.NibpRecordView
import vet.inpulse.coremonitor.model.RecordType

private object LoadAllNibpRecordsRowMapper : Function17<UUID, String?, String?, String?, String?,
    String?, String?, String?, Long?, RecordType, UUID?, UUID?, UUID?, UUID?, Long, Boolean, Long,
    NibpRecordView> {
  /**
   * Values map by position onto view fields whose names differ from the parameters. department
   * becomes refCode; weight, species and breed become the systolic, mean and diastolic results;
   * time becomes presentedResult; revision becomes recordStart; and version becomes lastModified.
   * Both lists must stay in the cursor mapper's order.
   */
  public override fun invoke(
    id: UUID,
    department: String?,
    street: String?,
    gender: String?,
    age: String?,
    weight: String?,
    species: String?,
    breed: String?,
    time: Long?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    revision: Long,
    isDeleted: Boolean,
    version: Long,
  ): NibpRecordView = NibpRecordView(
    id = id,
    refCode = department,
    drugsInCourse = street,
    comments = gender,
    conclusion = age,
    systolicPressureResult = weight,
    meanPressureResult = species,
    diastolicPressureResult = breed,
    presentedResult = time,
    recordType = recordType,
    patientId = patientId,
    establishmentId = establishmentId,
    responsibleId = responsibleId,
    orgId = orgId,
    recordStart = revision,
    deleted = isDeleted,
    lastModified = version
      )
}
