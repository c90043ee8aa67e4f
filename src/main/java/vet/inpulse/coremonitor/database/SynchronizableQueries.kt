/*
 * Declares the reads and writes that keep establishments, patients, veterinarians and records in
 * step, where records carry either anesthetic or NIBP detail rows. Reads come back as SQLDelight
 * Query objects that run only when executed. Most reads have two overloads: one passes each column
 * in order to a mapper lambda that builds any non-null T, and the other yields a fixed row type.
 * For most entities the calls form one cycle: a sync list of id and lastModified, an exists check,
 * an insert of a full entity, an update or delete-flag change by id, and loads by id, by id set or
 * by org. Because the interface extends Transacter, a batch of these writes can run inside
 * transaction { }, and query listeners are notified once it ends.
 */
package vet.inpulse.coremonitor.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import java.util.UUID
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Ventilation

/**
 * Write methods return Unit and so report no count of affected rows; the exists queries are how a
 * caller learns beforehand whether an id is present.
 */
interface SynchronizableQueries : Transacter {
  /**
   * Returns only id and lastModified per establishment.
   */
  fun <T : Any> getEstablishmentSyncList(orgId: UUID?, mapper: (id: UUID, lastModified: Long) -> T): Query<T>

  /**
   * Same id/lastModified projection as the overload above, delivered as GetEstablishmentSyncList
   * rows for callers that need no custom mapping.
   */
  fun getEstablishmentSyncList(orgId: UUID?): Query<GetEstablishmentSyncList>

  /**
   * Yields a Long rather than a Boolean, so the caller reads it (for example with executeAsOne)
   * and tests it to choose between insertEstablishment and updateEstablishment.
   */
  fun establishmentExists(id: UUID): Query<Long>

  /**
   * Takes the whole EstablishmentEntity; orgId is set only here, since neither update method for
   * establishments accepts it.
   */
  fun insertEstablishment(
    entity: EstablishmentEntity,
  )

  /**
   * The caller supplies the new lastModified with the other fields, and orgId cannot be changed
   * through this call.
   */
  fun updateEstablishment(
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
    id: UUID,
  )

  /**
   * Besides id it takes only the deleted flag and lastModified, so a deletion is stored as a flag
   * change on a row that stays in the table.
   */
  fun updateDeleteStatusFromEstablishment(
    deleted: Boolean,
    lastModified: Long,
    id: UUID,
  )

  /**
   * The mapper receives these ten columns in this order and must return non-null T, as the T : Any
   * bound requires; an unknown id yields no row, which executeAsOneOrNull reports as null.
   */
  fun <T : Any> loadEstablishment(id: UUID, mapper: (
    id: UUID,
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
  ) -> T): Query<T>

  fun loadEstablishment(id: UUID): Query<EstablishmentEntity>

  /**
   * Batch form of loadEstablishment, with one query for a whole set of ids and the same mapper
   * columns; an id with no matching row adds nothing to the result.
   */
  fun <T : Any> loadEstablishments(id: Collection<UUID>, mapper: (
    id: UUID,
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
  ) -> T): Query<T>

  fun loadEstablishments(id: Collection<UUID>): Query<EstablishmentEntity>

  /**
   * Selects by orgId rather than by id, and rows whose deleted flag is set are included.
   */
  fun <T : Any> loadAllEstablishments(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
  ) -> T): Query<T>

  fun loadAllEstablishments(orgId: UUID?): Query<EstablishmentEntity>

  /**
   * Unlike loadAllEstablishments, deleted rows are filtered out.
   */
  fun <T : Any> listAllNonDeletedEstablishments(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
  ) -> T): Query<T>

  fun listAllNonDeletedEstablishments(orgId: UUID?): Query<EstablishmentEntity>

  /**
   * Same id/lastModified projection as the establishment sync list, applied to patients.
   */
  fun <T : Any> getPatientSyncList(orgId: UUID?, mapper: (id: UUID, lastModified: Long) -> T): Query<T>

  fun getPatientSyncList(orgId: UUID?): Query<GetPatientSyncList>

  /**
   * Long result, read and tested by the caller before choosing insertPatient or updatePatient.
   */
  fun patientExists(id: UUID): Query<Long>

  /**
   * orgId comes only from the entity passed here; the patient update methods take no orgId.
   */
  fun insertPatient(
    entity: PatientEntity,
  )

  /**
   * gender is the Gender enum and birthDate a Long here; the caller passes lastModified
   * explicitly.
   */
  fun updatePatient(
    name: String,
    ownerName: String?,
    gender: Gender?,
    speciesId: Int?,
    breedId: Int?,
    birthDate: Long?,
    weight: Float?,
    lastModified: Long,
    deleted: Boolean,
    id: UUID,
  )

  /**
   * Flag-only deletion: the row stays, with deleted and lastModified changed.
   */
  fun updateDeleteStatusFromPatient(
    deleted: Boolean,
    lastModified: Long,
    id: UUID,
  )

  /**
   * The mapper gets eleven columns in this order, with orgId and the sync fields lastModified and
   * deleted last.
   */
  fun <T : Any> loadPatient(id: UUID, mapper: (
    id: UUID,
    name: String,
    ownerName: String?,
    gender: Gender?,
    speciesId: Int?,
    breedId: Int?,
    birthDate: Long?,
    weight: Float?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
  ) -> T): Query<T>

  fun loadPatient(id: UUID): Query<PatientEntity>

  fun <T : Any> loadPatients(id: Collection<UUID>, mapper: (
    id: UUID,
    name: String,
    ownerName: String?,
    gender: Gender?,
    speciesId: Int?,
    breedId: Int?,
    birthDate: Long?,
    weight: Float?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
  ) -> T): Query<T>

  fun loadPatients(id: Collection<UUID>): Query<PatientEntity>

  /**
   * Selects by orgId and, like loadAllEstablishments, includes rows flagged deleted.
   */
  fun <T : Any> loadAllPatients(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    ownerName: String?,
    gender: Gender?,
    speciesId: Int?,
    breedId: Int?,
    birthDate: Long?,
    weight: Float?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
  ) -> T): Query<T>

  fun loadAllPatients(orgId: UUID?): Query<PatientEntity>

  /**
   * List-item projection, typed differently from loadPatient: gender arrives as a plain String,
   * and species and breed come as text columns (speciesStr, breedStr, speciesLocal) beside their
   * ids; the default row type is PatientEntityItem, not PatientEntity.
   */
  fun <T : Any> listAllNonDeletedPatients(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    ownerName: String?,
    species_id: UUID?,
    breedId: Int?,
    birthDate: Int?,
    gender: String?,
    speciesStr: String?,
    breedStr: String?,
    speciesLocal: String?,
  ) -> T): Query<T>

  fun listAllNonDeletedPatients(orgId: UUID?): Query<PatientEntityItem>

  /**
   * Single-patient form of the item projection above, keyed by patientId.
   */
  fun <T : Any> loadPatientItem(patientId: UUID, mapper: (
    id: UUID,
    name: String,
    ownerName: String?,
    species_id: UUID?,
    breedId: Int?,
    birthDate: Int?,
    gender: String?,
    speciesStr: String?,
    breedStr: String?,
    speciesLocal: String?,
  ) -> T): Query<T>

  fun loadPatientItem(patientId: UUID): Query<PatientEntityItem>

  /**
   * Takes recordType as well as orgId, so anesthetic and NIBP records, which share the record
   * columns (recordType, recordStart, deleted, lastModified), are synced as separate lists.
   */
  fun <T : Any> getRecordSyncList(orgId: UUID?, recordType: RecordType, mapper: (id: UUID, lastModified: Long) ->
      T): Query<T>

  fun getRecordSyncList(orgId: UUID?, recordType: RecordType): Query<GetRecordSyncList>

  /**
   * Checks the shared record row; anestheticRecordExists and nibpRecordExists check the detail
   * rows separately.
   */
  fun recordExists(id: UUID): Query<Long>

  /**
   * Writes only the shared record row; the detail goes in through insertAnestheticRecord or
   * insertNibpRecord, and running both inside one transaction keeps either from being stored
   * without the other.
   */
  fun insertRecord(
    entity: RecordEntity,
  )

  /**
   * recordType and orgId are not among the arguments, so a record's kind and org stay as inserted;
   * lastModified and deleted live on this row for both record kinds.
   */
  fun updateRecord(
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordStart: Long,
    deleted: Boolean,
    lastModified: Long,
    id: UUID,
  )

  /**
   * Flag-only deletion of the shared record row, stamping lastModified.
   */
  fun updateDeleteStatusFromRecord(
    deleted: Boolean,
    lastModified: Long,
    id: UUID,
  )

  /**
   * Takes only the id and, unlike updateDeleteStatusFromRecord, sets no deleted flag or
   * lastModified.
   */
  fun purgeRecord(id: UUID)

  /**
   * Returns just the recordStart value of one record as a Long.
   */
  fun loadRecordStart(id: UUID): Query<Long>

  /**
   * Inserts the anesthetic detail row; the shared record row is written separately with
   * insertRecord.
   */
  fun insertAnestheticRecord(
    entity: AnestheticRecordEntity,
  )

  fun anestheticRecordExists(id: UUID): Query<Long>

  /**
   * Takes no lastModified or deleted, and the anesthetic views read those from the record columns,
   * so an edit made here is only stamped by a matching updateRecord call.
   */
  fun updateAnestheticRecord(
    anesthesiaEnd: Long?,
    anestheticInductionMedication: String?,
    asaClassification: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    cardiacFrequency: Int?,
    crt: Float?,
    hoursInFasting: Int?,
    hydrationLevel: Hydration?,
    painScale: Pain?,
    postAnestheticComments: String?,
    postAnestheticMedication: String?,
    preEvalDrugs: String?,
    preEvalExams: String?,
    preanestheticMedication: String?,
    procedureDescription: String?,
    refCode: String?,
    regionalBlock: String?,
    respiratoryFrequency: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    temperature: Float?,
    ventilation: Ventilation?,
    id: UUID,
  )

  /**
   * Each row combines the 24 anesthetic detail columns (id through ventilation) with the 8 record
   * columns (recordType through lastModified), 32 values passed to the mapper in this order.
   */
  fun <T : Any> loadAnestheticRecords(id: Collection<UUID>, mapper: (
    id: UUID,
    anesthesiaEnd: Long?,
    anestheticInductionMedication: String?,
    asaClassification: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    cardiacFrequency: Int?,
    crt: Float?,
    hoursInFasting: Int?,
    hydrationLevel: Hydration?,
    painScale: Pain?,
    postAnestheticComments: String?,
    postAnestheticMedication: String?,
    preEvalDrugs: String?,
    preEvalExams: String?,
    preanestheticMedication: String?,
    procedureDescription: String?,
    refCode: String?,
    regionalBlock: String?,
    respiratoryFrequency: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    temperature: Float?,
    ventilation: Ventilation?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    recordStart: Long,
    deleted: Boolean,
    lastModified: Long,
  ) -> T): Query<T>

  fun loadAnestheticRecords(id: Collection<UUID>): Query<AnestheticRecordView>

  /**
   * Single-id form of the 32-column anesthetic view; no row comes back when the id is unknown.
   */
  fun <T : Any> loadAnestheticRecord(id: UUID, mapper: (
    id: UUID,
    anesthesiaEnd: Long?,
    anestheticInductionMedication: String?,
    asaClassification: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    cardiacFrequency: Int?,
    crt: Float?,
    hoursInFasting: Int?,
    hydrationLevel: Hydration?,
    painScale: Pain?,
    postAnestheticComments: String?,
    postAnestheticMedication: String?,
    preEvalDrugs: String?,
    preEvalExams: String?,
    preanestheticMedication: String?,
    procedureDescription: String?,
    refCode: String?,
    regionalBlock: String?,
    respiratoryFrequency: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    temperature: Float?,
    ventilation: Ventilation?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    recordStart: Long,
    deleted: Boolean,
    lastModified: Long,
  ) -> T): Query<T>

  fun loadAnestheticRecord(id: UUID): Query<AnestheticRecordView>

  /**
   * Filters on the record's orgId and does not exclude rows flagged deleted.
   */
  fun <T : Any> loadAllAnestheticRecords(orgId: UUID?, mapper: (
    id: UUID,
    anesthesiaEnd: Long?,
    anestheticInductionMedication: String?,
    asaClassification: ASA?,
    auxiliary1Id: UUID?,
    auxiliary2Id: UUID?,
    cardiacFrequency: Int?,
    crt: Float?,
    hoursInFasting: Int?,
    hydrationLevel: Hydration?,
    painScale: Pain?,
    postAnestheticComments: String?,
    postAnestheticMedication: String?,
    preEvalDrugs: String?,
    preEvalExams: String?,
    preanestheticMedication: String?,
    procedureDescription: String?,
    refCode: String?,
    regionalBlock: String?,
    respiratoryFrequency: Int?,
    state: PatientState?,
    surgeonId: UUID?,
    temperature: Float?,
    ventilation: Ventilation?,
    recordType: RecordType,
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    orgId: UUID?,
    recordStart: Long,
    deleted: Boolean,
    lastModified: Long,
  ) -> T): Query<T>

  fun loadAllAnestheticRecords(orgId: UUID?): Query<AnestheticRecordView>

  /**
   * List-item projection keyed by the record's org: each row pairs the record's refCode, non-null
   * timestamp and links with patient columns, where patientGender and patientBirthDate are Strings
   * and speciesId and breedId are Ints.
   */
  fun <T : Any> listAllNonDeletedAnestheticRecords(recordOrgId: UUID?, mapper: (
    recordRefCode: String?,
    id: UUID,
    timestamp: Long,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientName: String?,
    patientOwnerName: String?,
    patientId: UUID?,
    speciesId: Int?,
    breedId: Int?,
    patientGender: String?,
    patientBirthDate: String?,
    speciesLocal: String?,
    breedLocal: String?,
  ) -> T): Query<T>

  fun listAllNonDeletedAnestheticRecords(recordOrgId: UUID?):
      Query<AnestheticRecordEntityItem>

  /**
   * Single-record form of the item projection above.
   */
  fun <T : Any> loadAnestheticRecordItem(id: UUID, mapper: (
    recordRefCode: String?,
    id: UUID,
    timestamp: Long,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientName: String?,
    patientOwnerName: String?,
    patientId: UUID?,
    speciesId: Int?,
    breedId: Int?,
    patientGender: String?,
    patientBirthDate: String?,
    speciesLocal: String?,
    breedLocal: String?,
  ) -> T): Query<T>

  fun loadAnestheticRecordItem(id: UUID): Query<AnestheticRecordEntityItem>

  /**
   * Long result, read and tested by the caller before choosing insertVeterinarian or
   * updateVeterinarian.
   */
  fun veterinarianExists(id: UUID): Query<Long>

  /**
   * orgId is fixed by the entity passed here; the veterinarian update methods take none.
   */
  fun insertVeterinarian(
    entity: VeterinarianEntity,
  )

  /**
   * Only name is non-null; a null crmv, email, phone or signatureUrl clears that column.
   */
  fun updateVeterinarian(
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
    id: UUID,
  )

  /**
   * Flag-only deletion: the row stays and only deleted and lastModified are passed.
   */
  fun updateDeleteStatusFromVeterinarian(
    deleted: Boolean,
    lastModified: Long,
    id: UUID,
  )

  /**
   * Nine columns, with signatureUrl last, after the sync fields.
   */
  fun <T : Any> loadVeterinarian(id: UUID, mapper: (
    id: UUID,
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
  ) -> T): Query<T>

  fun loadVeterinarian(id: UUID): Query<VeterinarianEntity>

  fun <T : Any> loadVeterinarians(id: Collection<UUID>, mapper: (
    id: UUID,
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
  ) -> T): Query<T>

  fun loadVeterinarians(id: Collection<UUID>): Query<VeterinarianEntity>

  /**
   * Selects by orgId, including rows flagged deleted, unlike listAllNonDeletedVeterinarians.
   */
  fun <T : Any> loadAllVeterinarians(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
  ) -> T): Query<T>

  fun loadAllVeterinarians(orgId: UUID?): Query<VeterinarianEntity>

  fun <T : Any> listAllNonDeletedVeterinarians(orgId: UUID?, mapper: (
    id: UUID,
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    orgId: UUID?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
  ) -> T): Query<T>

  fun listAllNonDeletedVeterinarians(orgId: UUID?): Query<VeterinarianEntity>

  /**
   * Sync projection of id and lastModified only.
   */
  fun <T : Any> getVeterinarianSyncList(orgId: UUID?, mapper: (id: UUID, lastModified: Long) ->
      T): Query<T>

  fun getVeterinarianSyncList(orgId: UUID?): Query<GetVeterinarianSyncList>

  /**
   * Inserts the NIBP detail row; pair it with insertRecord in one transaction for the shared
   * record row.
   */
  fun insertNibpRecord(
    entity: NibpRecordEntity,
  )

  fun nibpRecordExists(id: UUID): Query<Long>

  /**
   * Changes the NIBP text fields, with the three pressure results as Strings and presentedResult
   * as a nullable Long, but no lastModified, so a matching updateRecord call stamps the edit.
   */
  fun updateNibpRecord(
    refCode: String?,
    drugsInCourse: String?,
    comments: String?,
    conclusion: String?,
    systolicPressureResult: String?,
    meanPressureResult: String?,
    diastolicPressureResult: String?,
    presentedResult: Long?,
    id: UUID,
  )

  /**
   * Seventeen columns mixing detail fields, names from patient and establishment, and record
   * fields prefixed as recordOrgId, recordDeleted and recordLastModified; timestamp is nullable
   * here, though the item projection gives it as a non-null Long.
   */
  fun <T : Any> loadNibpRecords(id: Collection<UUID>, mapper: (
    id: UUID,
    recordRefCode: String?,
    patientName: String?,
    patientSpecies: String?,
    patientBreed: String?,
    establishmentName: String?,
    drugsInCourse: String?,
    comments: String?,
    timestamp: Long?,
    recordType: RecordType,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientId: UUID?,
    recordStart: Long,
    recordDeleted: Boolean,
    recordLastModified: Long,
  ) -> T): Query<T>

  fun loadNibpRecords(id: Collection<UUID>):
      Query<NibpRecordView>

  /**
   * Single-id form of the NIBP view; an unknown id yields no row.
   */
  fun <T : Any> loadNibpRecord(id: UUID, mapper: (
    id: UUID,
    recordRefCode: String?,
    patientName: String?,
    patientSpecies: String?,
    patientBreed: String?,
    establishmentName: String?,
    drugsInCourse: String?,
    comments: String?,
    timestamp: Long?,
    recordType: RecordType,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientId: UUID?,
    recordStart: Long,
    recordDeleted: Boolean,
    recordLastModified: Long,
  ) -> T): Query<T>

  fun loadNibpRecord(id: UUID): Query<NibpRecordView>

  /**
   * orgId is matched against the record's org, and rows flagged deleted are included.
   */
  fun <T : Any> loadAllNibpRecords(orgId: UUID?, mapper: (
    id: UUID,
    recordRefCode: String?,
    patientName: String?,
    patientSpecies: String?,
    patientBreed: String?,
    establishmentName: String?,
    drugsInCourse: String?,
    comments: String?,
    timestamp: Long?,
    recordType: RecordType,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientId: UUID?,
    recordStart: Long,
    recordDeleted: Boolean,
    recordLastModified: Long,
  ) -> T): Query<T>

  fun loadAllNibpRecords(orgId: UUID?): Query<NibpRecordView>

  /**
   * Same column shape as the anesthetic list item, returned as NibpRecordEntityItem by default.
   */
  fun <T : Any> listAllNonDeletedNibpRecords(recordOrgId: UUID?, mapper: (
    recordRefCode: String?,
    id: UUID,
    timestamp: Long,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientName: String?,
    patientOwnerName: String?,
    patientId: UUID?,
    speciesId: Int?,
    breedId: Int?,
    patientGender: String?,
    patientBirthDate: String?,
    speciesLocal: String?,
    breedLocal: String?,
  ) -> T): Query<T>

  fun listAllNonDeletedNibpRecords(recordOrgId: UUID?): Query<NibpRecordEntityItem>

  /**
   * Single-record form of the NIBP item projection.
   */
  fun <T : Any> loadNibpRecordItem(id: UUID, mapper: (
    recordRefCode: String?,
    id: UUID,
    timestamp: Long,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordOrgId: UUID?,
    patientName: String?,
    patientOwnerName: String?,
    patientId: UUID?,
    speciesId: Int?,
    breedId: Int?,
    patientGender: String?,
    patientBirthDate: String?,
    speciesLocal: String?,
    breedLocal: String?,
  ) -> T): Query<T>

  fun loadNibpRecordItem(id: UUID): Query<NibpRecordEntityItem>
}
