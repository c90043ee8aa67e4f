/*
 * Gives SQLDelight access to the tables of synchronizable entities: establishments, patients,
 * veterinarians, records and the anesthetic and NIBP records linked to them. Each read method
 * returns a lazy Query whose SQL runs only when the query is executed. Each read has two
 * overloads: a typed one that builds the row class and a generic one whose mapper gets column
 * values decoded from the cursor with the adapters held by database. Writes run a statement on the
 * driver and then call notifyQueries with the listener lists of every query the write may change,
 * so observers re-run. Transactions and the notification plumbing come from TransacterImpl.
 */
package vet.inpulse.coremonitor.database.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.UUID
import vet.inpulse.coremonitor.database.AnestheticRecordEntity
import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem
import vet.inpulse.coremonitor.database.AnestheticRecordView
import vet.inpulse.coremonitor.database.EstablishmentEntity
import vet.inpulse.coremonitor.database.GetEstablishmentSyncList
import vet.inpulse.coremonitor.database.GetPatientSyncList
import vet.inpulse.coremonitor.database.GetRecordSyncList
import vet.inpulse.coremonitor.database.GetVeterinarianSyncList
import vet.inpulse.coremonitor.database.NibpRecordEntity
import vet.inpulse.coremonitor.database.NibpRecordEntityItem
import vet.inpulse.coremonitor.database.NibpRecordView
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.database.PatientEntityItem
import vet.inpulse.coremonitor.database.RecordEntity
import vet.inpulse.coremonitor.database.SynchronizableQueries
import vet.inpulse.coremonitor.database.VeterinarianEntity
import vet.inpulse.coremonitor.model.ASA
import vet.inpulse.coremonitor.model.Gender
import vet.inpulse.coremonitor.model.Hydration
import vet.inpulse.coremonitor.model.Pain
import vet.inpulse.coremonitor.model.PatientState
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Ventilation

/**
 * Holds one listener list per read query and implements every read and write of
 * SynchronizableQueries over driver. It keeps a reference to database because every UUID and enum
 * column passes through an adapter object there. It also needs database because notification
 * lambdas reach query lists owned by other query classes, such as recordDataQueries.
 */
internal class SynchronizableQueriesImpl(
  internal val database: DatabaseMonitorImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), SynchronizableQueries {
  // Live queries of each kind, notified when a write touches their tables
  internal val loadEstablishment: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Each list starts empty. A Query adds itself to the list it was built with when it gets its
   * first listener and removes itself when the last one goes. The copy-on-write list lets
   * notifyQueries iterate over a snapshot while queries register or unregister on other threads.
   */
  internal val loadEstablishments: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllEstablishments: MutableList<Query<*>> = copyOnWriteList()

  internal val establishmentExists: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Registration point for establishment sync-list queries. Every establishment write, inserts
   * included, notifies this list, so a pending sync list re-reads its id and lastModified pairs.
   */
  internal val getEstablishmentSyncList: MutableList<Query<*>> = copyOnWriteList()

  internal val listAllNonDeletedEstablishments: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The patient read lists start here. Patient writes notify them together with the anesthetic and
   * NIBP item lists, because those item rows carry a patient name.
   */
  internal val loadPatient: MutableList<Query<*>> = copyOnWriteList()

  internal val loadPatients: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllPatients: MutableList<Query<*>> = copyOnWriteList()

  internal val patientExists: MutableList<Query<*>> = copyOnWriteList()

  internal val getPatientSyncList: MutableList<Query<*>> = copyOnWriteList()

  internal val listAllNonDeletedPatients: MutableList<Query<*>> = copyOnWriteList()

  internal val loadPatientItem: MutableList<Query<*>> = copyOnWriteList()

  internal val loadVeterinarian: MutableList<Query<*>> = copyOnWriteList()

  internal val loadVeterinarians: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllVeterinarians: MutableList<Query<*>> = copyOnWriteList()

  internal val veterinarianExists: MutableList<Query<*>> = copyOnWriteList()

  internal val getVeterinarianSyncList: MutableList<Query<*>> = copyOnWriteList()

  internal val listAllNonDeletedVeterinarians: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Record-level lists. Every write to RecordEntity (insert, update, soft delete, purge) notifies
   * these two lists together with every anesthetic and NIBP view list.
   */
  internal val getRecordSyncList: MutableList<Query<*>> = copyOnWriteList()

  internal val recordExists: MutableList<Query<*>> = copyOnWriteList()

  internal val loadRecordStart: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Anesthetic lists are notified both by writes to AnestheticRecordEntity and by writes to
   * RecordEntity, since the views they read combine columns of both tables.
   */
  internal val loadAnestheticRecord: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAnestheticRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllAnestheticRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val anestheticRecordExists: MutableList<Query<*>> = copyOnWriteList()

  internal val listAllNonDeletedAnestheticRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAnestheticRecordItem: MutableList<Query<*>> = copyOnWriteList()

  /**
   * NIBP lists follow the same rule as the anesthetic ones: writes to NibpRecordEntity and writes
   * to RecordEntity both notify them.
   */
  internal val loadNibpRecord: MutableList<Query<*>> = copyOnWriteList()

  internal val loadNibpRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val loadAllNibpRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val nibpRecordExists: MutableList<Query<*>> = copyOnWriteList()

  internal val listAllNonDeletedNibpRecords: MutableList<Query<*>> = copyOnWriteList()

  internal val loadNibpRecordItem: MutableList<Query<*>> = copyOnWriteList()

  /**
   * The typed overload only supplies a mapper that builds EstablishmentEntity from the ten decoded
   * columns, in table order. All SQL and decoding happen in the generic overload.
   */
  public override fun loadEstablishment(id: UUID): Query<EstablishmentEntity> =
      loadEstablishment(id) { id_, name, address, cnpj, legalName, phone, orgId, lastModified,
          deleted, logoUrl ->
    EstablishmentEntity(
      id_,
      name,
      address,
      cnpj,
      legalName,
      phone,
      orgId,
      lastModified,
      deleted,
      logoUrl
    )
  }

  /**
   * The mapper reads columns by position, so it depends on the column order of SELECT * on
   * EstablishmentEntity: id, name, address, cnpj, legalName, phone, orgId, lastModified, deleted,
   * logoUrl. Adding or reordering table columns shifts every index here. Columns read with !!
   * throw NullPointerException if the stored value is NULL. The deleted flag is true only for 1: a
   * stored 0 or 2 both read as false.
   */
  public override fun <T : Any> loadEstablishment(id: UUID, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadEstablishmentQuery(id) { cursor ->
    mapper(
      database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)?.let { database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(7)!!,
      cursor.getLong(8)!! == 1L,
      cursor.getString(9)
    )
  }

  /**
   * Returns the establishments whose id is in the given collection. Result order is whatever
   * SQLite yields, not the collection order. Ids with no row are simply missing from the result.
   */
  public override fun loadEstablishments(id: Collection<UUID>):
      Query<EstablishmentEntity> = loadEstablishments(id) { id_, name, address, cnpj, legalName,
      phone, orgId, lastModified, deleted, logoUrl ->
    EstablishmentEntity(
      id_,
      name,
      address,
      cnpj,
      legalName,
      phone,
      orgId,
      lastModified,
      deleted,
      logoUrl
    )
  }

  /**
   * Decodes rows exactly as loadEstablishment does. Only the statement differs: it uses an IN list
   * sized to the collection.
   */
  public override fun <T : Any> loadEstablishments(id: Collection<UUID>, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadEstablishmentsQuery(id) { cursor ->
    mapper(
      database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)?.let { database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(7)!!,
      cursor.getLong(8)!! == 1L,
      cursor.getString(9)
    )
  }

  /**
   * Passing null selects establishments whose orgId is NULL. A null orgId does not mean all
   * organizations; see LoadAllEstablishmentsQuery.
   */
  public override fun loadAllEstablishments(orgId: UUID?):
      Query<EstablishmentEntity> = loadAllEstablishments(orgId) { id, name, address, cnpj,
      legalName, phone, orgId_, lastModified, deleted, logoUrl ->
    EstablishmentEntity(
      id,
      name,
      address,
      cnpj,
      legalName,
      phone,
      orgId_,
      lastModified,
      deleted,
      logoUrl
    )
  }

  /**
   * Same column decoding as the single-row load. Deleted rows are included, since the statement
   * adds no deleted condition.
   */
  public override fun <T : Any> loadAllEstablishments(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadAllEstablishmentsQuery(orgId) { cursor ->
    mapper(
      database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)?.let { database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(7)!!,
      cursor.getLong(8)!! == 1L,
      cursor.getString(9)
    )
  }

  /**
   * The statement selects the constant 1, so the query yields one row of value 1 when the id
   * exists and no row otherwise, never 0. Calling executeAsOne on a missing id throws, so callers
   * testing existence need executeAsOneOrNull or an emptiness check.
   */
  public override fun establishmentExists(id: UUID): Query<Long> = EstablishmentExistsQuery(id) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Returns only id and lastModified per establishment of one organization, including deleted
   * rows. The deleted flag is not among the columns, but soft deletes still show up as a newer
   * lastModified.
   */
  public override fun getEstablishmentSyncList(orgId: UUID?): Query<GetEstablishmentSyncList> =
      getEstablishmentSyncList(orgId) { id, lastModified ->
    GetEstablishmentSyncList(
      id,
      lastModified
    )
  }

  /**
   * Column 0 is the encoded id and column 1 is lastModified. Both are read with !!, so a NULL in
   * either throws.
   */
  public override fun <T : Any> getEstablishmentSyncList(orgId: UUID?, mapper: (UUID, Long) -> T):
      Query<T> = GetEstablishmentSyncListQuery(orgId) { cursor ->
    mapper(
      database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!
    )
  }

  /**
   * Unlike loadAllEstablishments, this one adds deleted = 0, so soft-deleted rows drop out. The
   * deleted value passed to the mapper is therefore always false for rows it returns.
   */
  public override fun listAllNonDeletedEstablishments(orgId: UUID?):
      Query<EstablishmentEntity> = listAllNonDeletedEstablishments(orgId) { id, name, address, cnpj,
      legalName, phone, orgId_, lastModified, deleted, logoUrl ->
    EstablishmentEntity(
      id,
      name,
      address,
      cnpj,
      legalName,
      phone,
      orgId_,
      lastModified,
      deleted,
      logoUrl
    )
  }

  /**
   * Same positional decoding as the other establishment reads, since the statement also uses
   * SELECT * on EstablishmentEntity.
   */
  public override fun <T : Any> listAllNonDeletedEstablishments(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = ListAllNonDeletedEstablishmentsQuery(orgId) { cursor ->
    mapper(
      database.establishmentEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)?.let { database.establishmentEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(7)!!,
      cursor.getLong(8)!! == 1L,
      cursor.getString(9)
    )
  }

  /**
   * Soft delete or undelete: only the flag and lastModified change, so the row stays and still
   * appears in the unfiltered and sync-list queries. Callers pass lastModified themselves; nothing
   * here reads a clock.
   */
  public override fun updateDeleteStatusFromEstablishment(
    deleted: Boolean,
    lastModified: Long,
    id: UUID
  ) {
    // The integer passed with a fixed SQL text is the key the driver may cache the prepared
    // statement under. The same key goes to notifyQueries, where TransacterImpl uses it to record
    // pending notifications inside a transaction.
    driver.execute(429098369, """
        |UPDATE EstablishmentEntity SET deleted = ?, lastModified = ? WHERE id = ?
        """.trimMargin(), 3) {
          // Booleans are stored as 1 or 0. Readers test == 1L, so true round-trips as 1 and false
          // as 0.
          bindLong(1, if (deleted) 1L else 0L)
          bindLong(2, lastModified)
          // The id is the last placeholder because WHERE follows SET; binding positions must match
          // the order of the question marks in the text.
          bindString(3, database.establishmentEntityAdapter.idAdapter.encode(id))
        }
    // The lambda is called only when notification happens, and returns the concatenation of the
    // listed query lists. Outside a transaction each registered query is told to re-run at once.
    // Inside one, TransacterImpl holds the notification until the transaction ends.
    notifyQueries(429098369, {database.synchronizableQueries.loadEstablishment +
        database.synchronizableQueries.loadAllEstablishments +
        database.synchronizableQueries.listAllNonDeletedEstablishments +
        database.synchronizableQueries.loadEstablishments +
        database.synchronizableQueries.getEstablishmentSyncList +
        database.synchronizableQueries.establishmentExists})
  }

  /**
   * The statement uses VALUES with no column list, so the ten bindings must follow the table's
   * column order exactly, which is the same order the readers decode. A duplicate id is left to
   * whatever constraint the table has; any driver exception goes straight to the caller, and then
   * no notification is sent.
   */
  public override fun insertEstablishment(entity: EstablishmentEntity) {
        driver.execute(245306136, """INSERT INTO EstablishmentEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 10) {
          bindString(1, database.establishmentEntityAdapter.idAdapter.encode(entity.id))
          bindString(2, entity.name)
          bindString(3, entity.address)
          bindString(4, entity.cnpj)
          bindString(5, entity.legalName)
          bindString(6, entity.phone)
          // orgId is optional. Null is bound as SQL NULL rather than encoded, and such rows are
          // found later only through the IS branch of the org-filtered queries.
          bindString(7, entity.orgId?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
          bindLong(8, entity.lastModified)
          bindLong(9, if (entity.deleted) 1L else 0L)
          bindString(10, entity.logoUrl)
        }
        // Inserts notify the same six lists as updates, existence checks and sync lists included,
        // so an observed exists query flips from no row to one row.
        notifyQueries(245306136, {database.synchronizableQueries.loadEstablishment +
            database.synchronizableQueries.loadAllEstablishments +
            database.synchronizableQueries.listAllNonDeletedEstablishments +
            database.synchronizableQueries.loadEstablishments +
            database.synchronizableQueries.getEstablishmentSyncList +
            database.synchronizableQueries.establishmentExists})
  }

  /**
   * Rewrites every editable column of one establishment. orgId is not in the SET list, so an
   * establishment keeps the organization it was inserted with. An id with no row updates nothing
   * and raises no error, but the queries are still notified.
   */
  public override fun updateEstablishment(
    name: String,
    address: String?,
    cnpj: String?,
    legalName: String?,
    phone: String?,
    lastModified: Long,
    deleted: Boolean,
    logoUrl: String?,
    id: UUID
  ) {
    // trimMargin strips the indentation and the leading bar from each line, so the driver receives
    // the statement as two plain lines joined by a newline.
    driver.execute(1933309704, """
        |UPDATE EstablishmentEntity SET name=?, address=?, cnpj=?, legalName=?, phone=?, lastModified=?,
        |deleted=?, logoUrl=? WHERE id=?
        """.trimMargin(), 9) {
          bindString(1, name)
          bindString(2, address)
          bindString(3, cnpj)
          bindString(4, legalName)
          bindString(5, phone)
          bindLong(6, lastModified)
          bindLong(7, if (deleted) 1L else 0L)
          bindString(8, logoUrl)
          bindString(9, database.establishmentEntityAdapter.idAdapter.encode(id))
        }
    notifyQueries(1933309704, {database.synchronizableQueries.loadEstablishment +
        database.synchronizableQueries.loadAllEstablishments +
        database.synchronizableQueries.listAllNonDeletedEstablishments +
        database.synchronizableQueries.loadEstablishments +
        database.synchronizableQueries.getEstablishmentSyncList +
        database.synchronizableQueries.establishmentExists})
  }

  /**
   * Rewrites a patient's editable fields. orgId stays as inserted because it is not in the SET
   * list. Nullable arguments overwrite stored values with NULL; they are not treated as "leave
   * unchanged".
   */
  public override fun updatePatient(
    name: String,
    ownerName: String?,
    gender: Gender?,
    speciesId: Int?,
    breedId: Int?,
    birthDate: Long?,
    weight: Float?,
    lastModified: Long,
    deleted: Boolean,
    id: UUID
  ) {
    driver.execute(-262321994, """
        |UPDATE PatientEntity SET name=?, ownerName=?, gender=?, speciesId=?,
        |breedId=?, birthDate=?, weight=?, lastModified=?, deleted=? WHERE id=?
        """.trimMargin(), 10) {
          bindString(1, name)
          bindString(2, ownerName)
          // gender is encoded to a Long only when present. A null gender is bound as NULL and
          // decodes back to null in the readers.
          bindLong(3, gender?.let { database.patientEntityAdapter.genderAdapter.encode(it) })
          bindLong(4, speciesId?.toLong())
          bindLong(5, breedId?.toLong())
          bindLong(6, birthDate)
          // weight is stored as REAL by widening the Float. For example, 12.3f becomes the double
          // 12.300000190734863, and readers narrow it back with toFloat to exactly 12.3f, so the
          // value round-trips unchanged.
          bindDouble(7, weight?.toDouble())
          bindLong(8, lastModified)
          bindLong(9, if (deleted) 1L else 0L)
          bindString(10, database.patientEntityAdapter.idAdapter.encode(id))
        }
    // Besides the patient lists, this notifies the anesthetic and NIBP item lists, because their
    // rows include a patient name that a rename would change. Record views not listed here are not
    // refreshed by patient writes.
    notifyQueries(-262321994, {database.synchronizableQueries.getPatientSyncList +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadPatientItem +
        database.synchronizableQueries.patientExists +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadAllPatients +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.synchronizableQueries.listAllNonDeletedPatients +
        database.synchronizableQueries.loadPatients +
        database.synchronizableQueries.loadPatient})
  }

  /**
   * Eleven positional values, with orgId ninth, between weight and lastModified. The readers
   * decode the same order: orgId at index 8, lastModified at 9 and deleted at 10.
   */
  public override fun insertPatient(entity: PatientEntity) {
        driver.execute(722120902, """INSERT INTO PatientEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 11) {
          bindString(1, database.patientEntityAdapter.idAdapter.encode(entity.id))
          bindString(2, entity.name)
          bindString(3, entity.ownerName)
          bindLong(4, entity.gender?.let { database.patientEntityAdapter.genderAdapter.encode(it) })
          bindLong(5, entity.speciesId?.toLong())
          bindLong(6, entity.breedId?.toLong())
          bindLong(7, entity.birthDate)
          bindDouble(8, entity.weight?.toDouble())
          // A patient inserted with a null orgId is returned only by the org-filtered reads called
          // with null, which use IS NULL matching.
          bindString(9, entity.orgId?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
          bindLong(10, entity.lastModified)
          bindLong(11, if (entity.deleted) 1L else 0L)
        }
        notifyQueries(722120902, {database.synchronizableQueries.getPatientSyncList +
            database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
            database.synchronizableQueries.loadPatientItem +
            database.synchronizableQueries.patientExists +
            database.synchronizableQueries.loadAnestheticRecordItem +
            database.synchronizableQueries.loadAllPatients +
            database.synchronizableQueries.listAllNonDeletedNibpRecords +
            database.synchronizableQueries.loadNibpRecordItem +
            database.synchronizableQueries.listAllNonDeletedPatients +
            database.synchronizableQueries.loadPatients +
            database.synchronizableQueries.loadPatient})
  }

  /**
   * Builds PatientEntity from the eleven decoded columns. As with the other single-id loads, a
   * missing id gives an empty result rather than an exception until executeAsOne is used.
   */
  public override fun loadPatient(id: UUID): Query<PatientEntity> = loadPatient(id) { id_, name,
      ownerName, gender, speciesId, breedId, birthDate, weight, orgId, lastModified, deleted ->
    PatientEntity(
      id_,
      name,
      ownerName,
      gender,
      speciesId,
      breedId,
      birthDate,
      weight,
      orgId,
      lastModified,
      deleted
    )
  }

  /**
   * speciesId and breedId are stored as INTEGER and narrowed with toInt. A stored 7 comes back as
   * 7, but a stored 2147483648 would wrap to -2147483648, since Long.toInt keeps only the low 32
   * bits. birthDate stays a Long, and weight comes back through getDouble and toFloat.
   */
  public override fun <T : Any> loadPatient(id: UUID, mapper: (
    UUID,
    String,
    String?,
    Gender?,
    Int?,
    Int?,
    Long?,
    Float?,
    UUID?,
    Long,
    Boolean
  ) -> T): Query<T> = LoadPatientQuery(id) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)?.let { database.patientEntityAdapter.genderAdapter.decode(it) },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6),
      cursor.getDouble(7)?.toFloat(),
      cursor.getString(8)?.let { database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(9)!!,
      cursor.getLong(10)!! == 1L
    )
  }

  /**
   * Collection variant of loadPatient. It uses the same mapper shape and returns no row for ids
   * that do not exist.
   */
  public override fun loadPatients(id: Collection<UUID>): Query<PatientEntity> = loadPatients(id) {
      id_, name, ownerName, gender, speciesId, breedId, birthDate, weight, orgId, lastModified,
      deleted ->
    PatientEntity(
      id_,
      name,
      ownerName,
      gender,
      speciesId,
      breedId,
      birthDate,
      weight,
      orgId,
      lastModified,
      deleted
    )
  }

  /**
   * Decoding matches loadPatient column for column. The statement binds one placeholder per id, as
   * shown in LoadPatientsQuery.
   */
  public override fun <T : Any> loadPatients(id: Collection<UUID>, mapper: (
    UUID,
    String,
    String?,
    Gender?,
    Int?,
    Int?,
    Long?,
    Float?,
    UUID?,
    Long,
    Boolean
  ) -> T): Query<T> = LoadPatientsQuery(id) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)?.let { database.patientEntityAdapter.genderAdapter.decode(it) },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6),
      cursor.getDouble(7)?.toFloat(),
      cursor.getString(8)?.let { database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(9)!!,
      cursor.getLong(10)!! == 1L
    )
  }

  /**
   * A null orgId selects patients with no organization, and deleted patients are included because
   * no deleted condition is added.
   */
  public override fun loadAllPatients(orgId: UUID?): Query<PatientEntity> = loadAllPatients(orgId) {
      id, name, ownerName, gender, speciesId, breedId, birthDate, weight, orgId_, lastModified,
      deleted ->
    PatientEntity(
      id,
      name,
      ownerName,
      gender,
      speciesId,
      breedId,
      birthDate,
      weight,
      orgId_,
      lastModified,
      deleted
    )
  }

  public override fun <T : Any> loadAllPatients(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    Gender?,
    Int?,
    Int?,
    Long?,
    Float?,
    UUID?,
    Long,
    Boolean
  ) -> T): Query<T> = LoadAllPatientsQuery(orgId) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)?.let { database.patientEntityAdapter.genderAdapter.decode(it) },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getLong(6),
      cursor.getDouble(7)?.toFloat(),
      cursor.getString(8)?.let { database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(9)!!,
      cursor.getLong(10)!! == 1L
    )
  }

  /**
   * Yields the constant 1 for an existing id and no row otherwise, following the same contract as
   * the other exists queries.
   */
  public override fun patientExists(id: UUID): Query<Long> = PatientExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The sync list carries id and lastModified only. A soft delete changes lastModified, so it
   * still shows as a change here.
   */
  public override fun getPatientSyncList(orgId: UUID?): Query<GetPatientSyncList> =
      getPatientSyncList(orgId) { id, lastModified ->
    GetPatientSyncList(
      id,
      lastModified
    )
  }

  /**
   * The mapper receives the decoded id and lastModified, with no other columns read.
   */
  public override fun <T : Any> getPatientSyncList(orgId: UUID?, mapper: (UUID, Long) -> T):
      Query<T> = GetPatientSyncListQuery(orgId) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!
    )
  }

  /**
   * Reads PatientEntityItem rather than PatientEntity. The item adds species and breed names and
   * the last anesthetic and NIBP values, all as nullable strings.
   */
  public override fun listAllNonDeletedPatients(orgId: UUID?): Query<PatientEntityItem> =
      listAllNonDeletedPatients(orgId) { id, name, ownerName, orgId_, speciesId, breedId,
      speciesName, breedName, lastAnesthetic, lastNibp ->
    PatientEntityItem(
      id,
      name,
      ownerName,
      orgId_,
      speciesId,
      breedId,
      speciesName,
      breedName,
      lastAnesthetic,
      lastNibp
    )
  }

  /**
   * The item column order differs from PatientEntity: orgId sits at index 3, before speciesId and
   * breedId. So the patient mapper cannot be reused here. speciesName, breedName, lastAnesthetic
   * and lastNibp are passed on as raw strings without any adapter.
   */
  public override fun <T : Any> listAllNonDeletedPatients(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = ListAllNonDeletedPatientsQuery(orgId) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)?.let { database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)
    )
  }

  /**
   * The single-patient item lookup. Its argument is patientId because PatientEntityItem exposes
   * the patient key under that name.
   */
  public override fun loadPatientItem(patientId: UUID): Query<PatientEntityItem> =
      loadPatientItem(patientId) { id_, name, ownerName, orgId, speciesId, breedId, speciesName,
      breedName, lastAnesthetic, lastNibp ->
    PatientEntityItem(
      id_,
      name,
      ownerName,
      orgId,
      speciesId,
      breedId,
      speciesName,
      breedName,
      lastAnesthetic,
      lastNibp
    )
  }

  /**
   * Decoding is identical to listAllNonDeletedPatients, so both stay tied to the same column order
   * of PatientEntityItem.
   */
  public override fun <T : Any> loadPatientItem(patientId: UUID, mapper: (
    UUID,
    String,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = LoadPatientItemQuery(patientId) { cursor ->
    mapper(
      database.patientEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)?.let { database.patientEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.toInt(),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9)
    )
  }

  /**
   * Rewrites a veterinarian's editable fields. orgId is not in the SET list and stays as inserted.
   * Passing a null signatureUrl clears the stored value.
   */
  public override fun updateVeterinarian(
    name: String,
    crmv: String?,
    email: String?,
    phone: String?,
    lastModified: Long,
    deleted: Boolean,
    signatureUrl: String?,
    id: UUID
  ) {
    // The statement has eight placeholders with the id last, matching the binding positions that
    // follow.
    driver.execute(1059849245, """
        |UPDATE VeterinarianEntity SET name=?, crmv=?, email=?, phone=?, lastModified=?, deleted=?, signatureUrl=? WHERE id=?
        """.trimMargin(), 8) {
          bindString(1, name)
          bindString(2, crmv)
          bindString(3, email)
          bindString(4, phone)
          bindLong(5, lastModified)
          bindLong(6, if (deleted) 1L else 0L)
          bindString(7, signatureUrl)
          bindString(8, database.veterinarianEntityAdapter.idAdapter.encode(id))
        }
    // Only veterinarian lists are notified. No record or patient query is refreshed when a
    // veterinarian changes.
    notifyQueries(1059849245, {database.synchronizableQueries.listAllNonDeletedVeterinarians +
        database.synchronizableQueries.veterinarianExists +
        database.synchronizableQueries.loadVeterinarians +
        database.synchronizableQueries.loadVeterinarian +
        database.synchronizableQueries.getVeterinarianSyncList +
        database.synchronizableQueries.loadAllVeterinarians})
  }

  /**
   * Soft delete for patients: the row stays and only the flag and lastModified change. Both the
   * patient lists and the anesthetic and NIBP item lists are notified, as with the other patient
   * writes.
   */
  public override fun updateDeleteStatusFromPatient(
    deleted: Boolean,
    lastModified: Long,
    id: UUID
  ) {
    driver.execute(1497064943, """
        |UPDATE PatientEntity SET deleted = ?, lastModified = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(1, if (deleted) 1L else 0L)
          bindLong(2, lastModified)
          bindString(3, database.patientEntityAdapter.idAdapter.encode(id))
        }
    // Same eleven lists as insertPatient and updatePatient, so every patient-dependent observer
    // re-runs after a delete flag change.
    notifyQueries(1497064943, {database.synchronizableQueries.getPatientSyncList +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadPatientItem +
        database.synchronizableQueries.patientExists +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadAllPatients +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.synchronizableQueries.listAllNonDeletedPatients +
        database.synchronizableQueries.loadPatients +
        database.synchronizableQueries.loadPatient})
  }

  /**
   * Builds VeterinarianEntity from nine decoded columns. A missing id gives an empty result.
   */
  public override fun loadVeterinarian(id: UUID): Query<VeterinarianEntity> = loadVeterinarian(id) {
      id_, name, crmv, email, phone, orgId, lastModified, deleted, signatureUrl ->
    VeterinarianEntity(
      id_,
      name,
      crmv,
      email,
      phone,
      orgId,
      lastModified,
      deleted,
      signatureUrl
    )
  }

  /**
   * Column order: id, name, crmv, email, phone, orgId, lastModified, deleted, signatureUrl.
   * signatureUrl comes after deleted, so appending columns keeps these indexes valid, but
   * inserting one in the middle does not.
   */
  public override fun <T : Any> loadVeterinarian(id: UUID, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadVeterinarianQuery(id) { cursor ->
    mapper(
      database.veterinarianEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)?.let { database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getString(8)
    )
  }

  /**
   * Looks up several veterinarians by id. Duplicates in the collection bind the same value twice
   * and still return the row once, because IN is a set test.
   */
  public override fun loadVeterinarians(id: Collection<UUID>): Query<VeterinarianEntity> =
      loadVeterinarians(id) { id_, name, crmv, email, phone, orgId, lastModified, deleted,
      signatureUrl ->
    VeterinarianEntity(
      id_,
      name,
      crmv,
      email,
      phone,
      orgId,
      lastModified,
      deleted,
      signatureUrl
    )
  }

  /**
   * Same decoding as loadVeterinarian. Only the IN-list statement differs.
   */
  public override fun <T : Any> loadVeterinarians(id: Collection<UUID>, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadVeterinariansQuery(id) { cursor ->
    mapper(
      database.veterinarianEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)?.let { database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getString(8)
    )
  }

  /**
   * With a null orgId, returns the veterinarians that have no organization, including deleted
   * ones.
   */
  public override fun loadAllVeterinarians(orgId: UUID?): Query<VeterinarianEntity> =
      loadAllVeterinarians(orgId) { id, name, crmv, email, phone, orgId_, lastModified, deleted,
      signatureUrl ->
    VeterinarianEntity(
      id,
      name,
      crmv,
      email,
      phone,
      orgId_,
      lastModified,
      deleted,
      signatureUrl
    )
  }

  /**
   * Each row goes through the shared veterinarian column order. lastModified and deleted are read
   * with !!.
   */
  public override fun <T : Any> loadAllVeterinarians(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = LoadAllVeterinariansQuery(orgId) { cursor ->
    mapper(
      database.veterinarianEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)?.let { database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getString(8)
    )
  }

  /**
   * Yields 1 when the veterinarian exists and no row otherwise.
   */
  public override fun veterinarianExists(id: UUID): Query<Long> = VeterinarianExistsQuery(id) {
      cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Collects id and lastModified for one organization, including soft-deleted veterinarians.
   */
  public override fun getVeterinarianSyncList(orgId: UUID?): Query<GetVeterinarianSyncList> =
      getVeterinarianSyncList(orgId) { id, lastModified ->
    GetVeterinarianSyncList(
      id,
      lastModified
    )
  }

  /**
   * Decodes the id with the veterinarian id adapter; lastModified is read as a non-null Long.
   */
  public override fun <T : Any> getVeterinarianSyncList(orgId: UUID?, mapper: (UUID, Long) -> T):
      Query<T> = GetVeterinarianSyncListQuery(orgId) { cursor ->
    mapper(
      database.veterinarianEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!
    )
  }

  /**
   * Adds deleted = 0 to the org filter, so the deleted value handed to the mapper is false for
   * every row returned.
   */
  public override fun listAllNonDeletedVeterinarians(orgId: UUID?): Query<VeterinarianEntity> =
      listAllNonDeletedVeterinarians(orgId) { id, name, crmv, email, phone, orgId_, lastModified,
      deleted, signatureUrl ->
    VeterinarianEntity(
      id,
      name,
      crmv,
      email,
      phone,
      orgId_,
      lastModified,
      deleted,
      signatureUrl
    )
  }

  /**
   * Decoding is the same as for the other veterinarian reads over SELECT * on VeterinarianEntity.
   */
  public override fun <T : Any> listAllNonDeletedVeterinarians(orgId: UUID?, mapper: (
    UUID,
    String,
    String?,
    String?,
    String?,
    UUID?,
    Long,
    Boolean,
    String?
  ) -> T): Query<T> = ListAllNonDeletedVeterinariansQuery(orgId) { cursor ->
    mapper(
      database.veterinarianEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)?.let { database.veterinarianEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(6)!!,
      cursor.getLong(7)!! == 1L,
      cursor.getString(8)
    )
  }

  /**
   * Soft delete for veterinarians. Only the flag and lastModified are written, and the six
   * veterinarian lists are notified.
   */
  public override fun updateDeleteStatusFromVeterinarian(
    deleted: Boolean,
    lastModified: Long,
    id: UUID
  ) {
    driver.execute(-1898167676, """
        |UPDATE VeterinarianEntity SET deleted = ?, lastModified = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(1, if (deleted) 1L else 0L)
          bindLong(2, lastModified)
          bindString(3, database.veterinarianEntityAdapter.idAdapter.encode(id))
        }
    // Same list set as the other veterinarian writes.
    notifyQueries(-1898167676, {database.synchronizableQueries.listAllNonDeletedVeterinarians +
        database.synchronizableQueries.veterinarianExists +
        database.synchronizableQueries.loadVeterinarians +
        database.synchronizableQueries.loadVeterinarian +
        database.synchronizableQueries.getVeterinarianSyncList +
        database.synchronizableQueries.loadAllVeterinarians})
  }

  /**
   * Nine positional values in table order, with orgId sixth and signatureUrl last, matching the
   * read mapper's indexes.
   */
  public override fun insertVeterinarian(entity: VeterinarianEntity) {
        driver.execute(1005397517, """INSERT INTO VeterinarianEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
          bindString(1, database.veterinarianEntityAdapter.idAdapter.encode(entity.id))
          bindString(2, entity.name)
          bindString(3, entity.crmv)
          bindString(4, entity.email)
          bindString(5, entity.phone)
          // A null orgId is stored as NULL and matched later only through the IS branch.
          bindString(6, entity.orgId?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
          bindLong(7, entity.lastModified)
          bindLong(8, if (entity.deleted) 1L else 0L)
          bindString(9, entity.signatureUrl)
        }
        notifyQueries(1005397517, {database.synchronizableQueries.listAllNonDeletedVeterinarians +
            database.synchronizableQueries.veterinarianExists +
            database.synchronizableQueries.loadVeterinarians +
            database.synchronizableQueries.loadVeterinarian +
            database.synchronizableQueries.getVeterinarianSyncList +
            database.synchronizableQueries.loadAllVeterinarians})
  }

  /**
   * Record sync lists are filtered by both organization and record type. Anesthetic and NIBP
   * records are listed separately even though both live in RecordEntity.
   */
  public override fun getRecordSyncList(orgId: UUID?, recordType: RecordType):
      Query<GetRecordSyncList> = getRecordSyncList(orgId, recordType) { id, lastModified ->
    GetRecordSyncList(
      id,
      lastModified
    )
  }

  /**
   * The mapper gets the record id, decoded with the record adapter, and the lastModified stored on
   * RecordEntity, where record-level changes are timestamped.
   */
  public override fun <T : Any> getRecordSyncList(
    orgId: UUID?,
    recordType: RecordType,
    mapper: (UUID, Long) -> T
  ): Query<T> = GetRecordSyncListQuery(orgId, recordType) { cursor ->
    mapper(
      database.recordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!
    )
  }

  /**
   * Returns the recordStart of one record as a Long. A missing id yields no row, and a NULL
   * recordStart makes the !! read throw.
   */
  public override fun loadRecordStart(id: UUID): Query<Long> = LoadRecordStartQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Soft delete for any record type, done on the shared RecordEntity row. The anesthetic or NIBP
   * detail row is left as it is. The notification reaches both record views and the record data
   * header queries.
   */
  public override fun updateDeleteStatusFromRecord(
    deleted: Boolean,
    lastModified: Long,
    id: UUID
  ) {
    driver.execute(-722539481, """
        |UPDATE RecordEntity SET deleted = ?, lastModified = ? WHERE id = ?
        """.trimMargin(), 3) {
          bindLong(1, if (deleted) 1L else 0L)
          bindLong(2, lastModified)
          bindString(3, database.recordEntityAdapter.idAdapter.encode(id))
        }
    // Includes lists from recordDataQueries. Stream and record data header queries depend on
    // RecordEntity, so deleting or restoring a record refreshes them too. Reaching them through
    // database is why the class keeps that reference.
    notifyQueries(-722539481, {database.recordDataQueries.loadAllStreamDataHeaders +
        database.recordDataQueries.loadStreamDataHeadersFromRecordAndType +
        database.synchronizableQueries.loadAnestheticRecords +
        database.synchronizableQueries.loadNibpRecords +
        database.recordDataQueries.loadAllStreamDataHeadersFromRecord +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadAllAnestheticRecords +
        database.synchronizableQueries.getRecordSyncList +
        database.synchronizableQueries.recordExists +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadRecordStart +
        database.synchronizableQueries.loadNibpRecord +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.recordDataQueries.loadAllRecordDataHeaders +
        database.synchronizableQueries.loadAnestheticRecord +
        database.recordDataQueries.loadStreamDataHeadersToUpload +
        database.synchronizableQueries.loadAllNibpRecords +
        database.recordDataQueries.loadStreamDataHeader})
  }

  /**
   * Reads the combined anesthetic view and passes all 32 columns to AnestheticRecordView in view
   * order. The positional contract is described on the generic overload.
   */
  public override fun loadAnestheticRecord(id: UUID): Query<AnestheticRecordView> =
      loadAnestheticRecord(id) { id_, anesthesiaEnd, anestheticInductionMedication, asaClassification,
      auxiliary1Id, auxiliary2Id, cardiacFrequency, crt, hoursInFasting, hydrationLevel, painScale,
      postAnestheticComments, postAnestheticMedication, preEvalDrugs, preEvalExams,
      preanestheticMedication, procedureDescription, refCode, regionalBlock, respiratoryFrequency,
      state, surgeonId, temperature, ventilation, recordType, patientId, establishmentId, responsibleId, orgId,
      recordStart, deleted, lastModified ->
    AnestheticRecordView(
      id_,
      anesthesiaEnd,
      anestheticInductionMedication,
      asaClassification,
      auxiliary1Id,
      auxiliary2Id,
      cardiacFrequency,
      crt,
      hoursInFasting,
      hydrationLevel,
      painScale,
      postAnestheticComments,
      postAnestheticMedication,
      preEvalDrugs,
      preEvalExams,
      preanestheticMedication,
      procedureDescription,
      refCode,
      regionalBlock,
      respiratoryFrequency,
      state,
      surgeonId,
      temperature,
      ventilation,
      recordType,
      patientId,
      establishmentId,
      responsibleId,
      orgId,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * The view exposes 32 columns. Indexes 24 to 31 are decoded with recordEntityAdapter because
   * they come from RecordEntity, not from AnestheticRecordEntity.
   */
  public override fun <T : Any> loadAnestheticRecord(id: UUID, mapper: (
    UUID,
    Long?,
    String?,
    ASA?,
    UUID?,
    UUID?,
    Int?,
    Float?,
    Int?,
    Hydration?,
    Pain?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Int?,
    PatientState?,
    UUID?,
    Float?,
    Ventilation?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadAnestheticRecordQuery(id) { cursor ->
    mapper(
      database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { database.anestheticRecordEntityAdapter.asaClassificationAdapter.decode(it) },
      cursor.getString(4)?.let { database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.decode(it) },
      cursor.getString(5)?.let { database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.decode(it) },
      cursor.getLong(6)?.toInt(),
      cursor.getDouble(7)?.toFloat(),
      cursor.getLong(8)?.toInt(),
      cursor.getLong(9)?.let { database.anestheticRecordEntityAdapter.hydrationLevelAdapter.decode(it) },
      cursor.getLong(10)?.let { database.anestheticRecordEntityAdapter.painScaleAdapter.decode(it) },
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.let { database.anestheticRecordEntityAdapter.stateAdapter.decode(it) },
      cursor.getString(21)?.let { database.anestheticRecordEntityAdapter.surgeonIdAdapter.decode(it) },
      cursor.getDouble(22)?.toFloat(),
      cursor.getLong(23)?.let { database.anestheticRecordEntityAdapter.ventilationAdapter.decode(it) },
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(24)!!),
      cursor.getString(25)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(26)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(27)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(28)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(29)!!,
      cursor.getLong(30)!! == 1L,
      cursor.getLong(31)!!
    )
  }

  /**
   * Several anesthetic records by id, each built as AnestheticRecordView. Ids with no view row are
   * left out.
   */
  public override fun loadAnestheticRecords(id: Collection<UUID>): Query<AnestheticRecordView> =
      loadAnestheticRecords(id) { id_, anesthesiaEnd, anestheticInductionMedication, asaClassification,
      auxiliary1Id, auxiliary2Id, cardiacFrequency, crt, hoursInFasting, hydrationLevel, painScale,
      postAnestheticComments, postAnestheticMedication, preEvalDrugs, preEvalExams,
      preanestheticMedication, procedureDescription, refCode, regionalBlock, respiratoryFrequency,
      state, surgeonId, temperature, ventilation, recordType, patientId, establishmentId, responsibleId, orgId,
      recordStart, deleted, lastModified ->
    AnestheticRecordView(
      id_,
      anesthesiaEnd,
      anestheticInductionMedication,
      asaClassification,
      auxiliary1Id,
      auxiliary2Id,
      cardiacFrequency,
      crt,
      hoursInFasting,
      hydrationLevel,
      painScale,
      postAnestheticComments,
      postAnestheticMedication,
      preEvalDrugs,
      preEvalExams,
      preanestheticMedication,
      procedureDescription,
      refCode,
      regionalBlock,
      respiratoryFrequency,
      state,
      surgeonId,
      temperature,
      ventilation,
      recordType,
      patientId,
      establishmentId,
      responsibleId,
      orgId,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * Decodes the same 32 columns as loadAnestheticRecord. Indexes 0 to 23 use
   * anestheticRecordEntityAdapter and 24 to 31 use recordEntityAdapter. recordType at 24 is
   * non-null, so a view row with a NULL type throws.
   */
  public override fun <T : Any> loadAnestheticRecords(id: Collection<UUID>, mapper: (
    UUID,
    Long?,
    String?,
    ASA?,
    UUID?,
    UUID?,
    Int?,
    Float?,
    Int?,
    Hydration?,
    Pain?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Int?,
    PatientState?,
    UUID?,
    Float?,
    Ventilation?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadAnestheticRecordsQuery(id) { cursor ->
    mapper(
      database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { database.anestheticRecordEntityAdapter.asaClassificationAdapter.decode(it) },
      cursor.getString(4)?.let { database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.decode(it) },
      cursor.getString(5)?.let { database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.decode(it) },
      cursor.getLong(6)?.toInt(),
      cursor.getDouble(7)?.toFloat(),
      cursor.getLong(8)?.toInt(),
      cursor.getLong(9)?.let { database.anestheticRecordEntityAdapter.hydrationLevelAdapter.decode(it) },
      cursor.getLong(10)?.let { database.anestheticRecordEntityAdapter.painScaleAdapter.decode(it) },
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.let { database.anestheticRecordEntityAdapter.stateAdapter.decode(it) },
      cursor.getString(21)?.let { database.anestheticRecordEntityAdapter.surgeonIdAdapter.decode(it) },
      cursor.getDouble(22)?.toFloat(),
      cursor.getLong(23)?.let { database.anestheticRecordEntityAdapter.ventilationAdapter.decode(it) },
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(24)!!),
      cursor.getString(25)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(26)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(27)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(28)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(29)!!,
      cursor.getLong(30)!! == 1L,
      cursor.getLong(31)!!
    )
  }

  /**
   * Filters the view by the orgId that comes from RecordEntity. Null selects records without an
   * organization, and deleted records are included.
   */
  public override fun loadAllAnestheticRecords(orgId: UUID?):
      Query<AnestheticRecordView> = loadAllAnestheticRecords(orgId) { id, anesthesiaEnd,
      anestheticInductionMedication, asaClassification, auxiliary1Id, auxiliary2Id, cardiacFrequency,
      crt, hoursInFasting, hydrationLevel, painScale, postAnestheticComments,
      postAnestheticMedication, preEvalDrugs, preEvalExams, preanestheticMedication,
      procedureDescription, refCode, regionalBlock, respiratoryFrequency, state, surgeonId,
      temperature, ventilation, recordType, patientId, establishmentId, responsibleId, orgId_,
      recordStart, deleted, lastModified ->
    AnestheticRecordView(
      id,
      anesthesiaEnd,
      anestheticInductionMedication,
      asaClassification,
      auxiliary1Id,
      auxiliary2Id,
      cardiacFrequency,
      crt,
      hoursInFasting,
      hydrationLevel,
      painScale,
      postAnestheticComments,
      postAnestheticMedication,
      preEvalDrugs,
      preEvalExams,
      preanestheticMedication,
      procedureDescription,
      refCode,
      regionalBlock,
      respiratoryFrequency,
      state,
      surgeonId,
      temperature,
      ventilation,
      recordType,
      patientId,
      establishmentId,
      responsibleId,
      orgId_,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * Same decoding as the other view reads. The deleted flag at index 30 is true only for a stored
   * 1.
   */
  public override fun <T : Any> loadAllAnestheticRecords(orgId: UUID?, mapper: (
    UUID,
    Long?,
    String?,
    ASA?,
    UUID?,
    UUID?,
    Int?,
    Float?,
    Int?,
    Hydration?,
    Pain?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Int?,
    PatientState?,
    UUID?,
    Float?,
    Ventilation?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadAllAnestheticRecordsQuery(orgId) { cursor ->
    mapper(
      database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getLong(3)?.let { database.anestheticRecordEntityAdapter.asaClassificationAdapter.decode(it) },
      cursor.getString(4)?.let { database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.decode(it) },
      cursor.getString(5)?.let { database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.decode(it) },
      cursor.getLong(6)?.toInt(),
      cursor.getDouble(7)?.toFloat(),
      cursor.getLong(8)?.toInt(),
      cursor.getLong(9)?.let { database.anestheticRecordEntityAdapter.hydrationLevelAdapter.decode(it) },
      cursor.getLong(10)?.let { database.anestheticRecordEntityAdapter.painScaleAdapter.decode(it) },
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14),
      cursor.getString(15),
      cursor.getString(16),
      cursor.getString(17),
      cursor.getString(18),
      cursor.getLong(19)?.toInt(),
      cursor.getLong(20)?.let { database.anestheticRecordEntityAdapter.stateAdapter.decode(it) },
      cursor.getString(21)?.let { database.anestheticRecordEntityAdapter.surgeonIdAdapter.decode(it) },
      cursor.getDouble(22)?.toFloat(),
      cursor.getLong(23)?.let { database.anestheticRecordEntityAdapter.ventilationAdapter.decode(it) },
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(24)!!),
      cursor.getString(25)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(26)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(27)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(28)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(29)!!,
      cursor.getLong(30)!! == 1L,
      cursor.getLong(31)!!
    )
  }

  /**
   * Checks AnestheticRecordEntity directly, not the view, so a detail row counts as existing even
   * without a matching RecordEntity row.
   */
  public override fun anestheticRecordExists(id: UUID): Query<Long> =
      AnestheticRecordExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads AnestheticRecordEntityItem filtered by recordOrgId. The statement adds no deleted
   * condition, so which rows come back depends on what that item view contains.
   */
  public override fun listAllNonDeletedAnestheticRecords(recordOrgId: UUID?):
      Query<AnestheticRecordEntityItem> = listAllNonDeletedAnestheticRecords(recordOrgId) {
      // Lambda parameters follow the item's column order: patient name first, then id and
      // anesthesiaEnd. This differs from the view order used by loadAnestheticRecord.
      patientName, id, anesthesiaEnd, establishmentId, responsibleId, recordOrgId_, refCode,
      postAnestheticComments, patientId, hoursInFasting, cardiacFrequency,
      preanestheticMedication, anestheticInductionMedication, regionalBlock, procedureDescription ->
    AnestheticRecordEntityItem(
      patientName,
      id,
      anesthesiaEnd,
      establishmentId,
      responsibleId,
      recordOrgId_,
      refCode,
      postAnestheticComments,
      patientId,
      hoursInFasting,
      cardiacFrequency,
      preanestheticMedication,
      anestheticInductionMedication,
      regionalBlock,
      procedureDescription
    )
  }

  /**
   * anesthesiaEnd at index 2 is read with !!, while the full view reads it as nullable. An item
   * row with a NULL anesthesiaEnd throws here. patientName at index 0 is the only column that does
   * not come from the record tables. The foreign ids use recordEntityAdapter, and the id uses the
   * anesthetic id adapter.
   */
  public override fun <T : Any> listAllNonDeletedAnestheticRecords(recordOrgId: UUID?, mapper: (
    String?,
    UUID,
    Long,
    UUID?,
    UUID?,
    UUID?,
    String?,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = ListAllNonDeletedAnestheticRecordsQuery(recordOrgId) { cursor ->
    mapper(
      cursor.getString(0),
      database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(4)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(5)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }

  /**
   * Single-row item lookup by anesthetic record id, built into AnestheticRecordEntityItem.
   */
  public override fun loadAnestheticRecordItem(id: UUID): Query<AnestheticRecordEntityItem> =
      loadAnestheticRecordItem(id) { patientName, id_, anesthesiaEnd, establishmentId,
      responsibleId, recordOrgId, refCode, postAnestheticComments, patientId,
      hoursInFasting, cardiacFrequency, preanestheticMedication, anestheticInductionMedication,
      regionalBlock, procedureDescription ->
    AnestheticRecordEntityItem(
      patientName,
      id_,
      anesthesiaEnd,
      establishmentId,
      responsibleId,
      recordOrgId,
      refCode,
      postAnestheticComments,
      patientId,
      hoursInFasting,
      cardiacFrequency,
      preanestheticMedication,
      anestheticInductionMedication,
      regionalBlock,
      procedureDescription
    )
  }

  /**
   * Decoding matches listAllNonDeletedAnestheticRecords column for column, including the non-null
   * read of anesthesiaEnd at index 2.
   */
  public override fun <T : Any> loadAnestheticRecordItem(id: UUID, mapper: (
    String?,
    UUID,
    Long,
    UUID?,
    UUID?,
    UUID?,
    String?,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = LoadAnestheticRecordItemQuery(id) { cursor ->
    mapper(
      cursor.getString(0),
      database.anestheticRecordEntityAdapter.idAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(4)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(5)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }

  /**
   * Writes only the anesthetic detail columns, 24 of them, in table order. Record type, patient,
   * establishment, responsible, organization, start, deleted and lastModified are not in this
   * table; they are written to RecordEntity through insertRecord, which the views read as well.
   * Only anesthetic lists are notified, so record-level observers do not re-run.
   */
  public override fun insertAnestheticRecord(entity: AnestheticRecordEntity) {
        driver.execute(-212764248, """INSERT INTO AnestheticRecordEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 24) {
          bindString(1, database.anestheticRecordEntityAdapter.idAdapter.encode(entity.id))
          // anesthesiaEnd is nullable here. A NULL stored at insert later makes the item reads
          // throw at their non-null anesthesiaEnd column.
          bindLong(2, entity.anesthesiaEnd)
          bindString(3, entity.anestheticInductionMedication)
          // Enum-typed fields go through their adapters to Long only when present; absent ones are
          // bound as NULL.
          bindLong(4, entity.asaClassification?.let { database.anestheticRecordEntityAdapter.asaClassificationAdapter.encode(it) })
          bindString(5, entity.auxiliary1Id?.let { database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.encode(it) })
          bindString(6, entity.auxiliary2Id?.let { database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.encode(it) })
          bindLong(7, entity.cardiacFrequency?.toLong())
          // crt and temperature are widened from Float to Double for storage and narrowed back on
          // read, which returns the same Float value.
          bindDouble(8, entity.crt?.toDouble())
          bindLong(9, entity.hoursInFasting?.toLong())
          bindLong(10, entity.hydrationLevel?.let { database.anestheticRecordEntityAdapter.hydrationLevelAdapter.encode(it) })
          bindLong(11, entity.painScale?.let { database.anestheticRecordEntityAdapter.painScaleAdapter.encode(it) })
          bindString(12, entity.postAnestheticComments)
          bindString(13, entity.postAnestheticMedication)
          bindString(14, entity.preEvalDrugs)
          bindString(15, entity.preEvalExams)
          bindString(16, entity.preanestheticMedication)
          bindString(17, entity.procedureDescription)
          bindString(18, entity.refCode)
          bindString(19, entity.regionalBlock)
          bindLong(20, entity.respiratoryFrequency?.toLong())
          bindLong(21, entity.state?.let { database.anestheticRecordEntityAdapter.stateAdapter.encode(it) })
          bindString(22, entity.surgeonId?.let { database.anestheticRecordEntityAdapter.surgeonIdAdapter.encode(it) })
          bindDouble(23, entity.temperature?.toDouble())
          bindLong(24, entity.ventilation?.let { database.anestheticRecordEntityAdapter.ventilationAdapter.encode(it) })
        }
        // Six anesthetic lists are notified. The view lists re-read their detail columns, and the
        // exists query changes from no row to one row.
        notifyQueries(-212764248, {database.synchronizableQueries.loadAnestheticRecords +
            database.synchronizableQueries.anestheticRecordExists +
            database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
            database.synchronizableQueries.loadAllAnestheticRecords +
            database.synchronizableQueries.loadAnestheticRecordItem +
            database.synchronizableQueries.loadAnestheticRecord})
  }

  /**
   * Overwrites all 23 detail columns at once; a null argument stores NULL. lastModified is not
   * here because it lives on RecordEntity, so a change made through this method does not move the
   * record's sync timestamp unless updateRecord is also called.
   */
  public override fun updateAnestheticRecord(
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
    id: UUID
  ) {
    // The SET list spans four lines joined by trimMargin. The 24 placeholders are bound in the
    // order of the SET list, with the id last.
    driver.execute(1624428472, """
        |UPDATE AnestheticRecordEntity SET anesthesiaEnd=?, anestheticInductionMedication=?, asaClassification=?,auxiliary1Id=?,
        |auxiliary2Id=?, cardiacFrequency=?, crt=?, hoursInFasting=?, hydrationLevel=?, painScale=?, postAnestheticComments=?,
        |postAnestheticMedication=?, preEvalDrugs=?, preEvalExams=?, preanestheticMedication=?, procedureDescription=?,
        |refCode=?, regionalBlock=?, respiratoryFrequency=?, state=?, surgeonId=?, temperature=?, ventilation=? WHERE id=?
        """.trimMargin(), 24) {
          bindLong(1, anesthesiaEnd)
          bindString(2, anestheticInductionMedication)
          bindLong(3, asaClassification?.let { database.anestheticRecordEntityAdapter.asaClassificationAdapter.encode(it) })
          bindString(4, auxiliary1Id?.let { database.anestheticRecordEntityAdapter.auxiliary1IdAdapter.encode(it) })
          bindString(5, auxiliary2Id?.let { database.anestheticRecordEntityAdapter.auxiliary2IdAdapter.encode(it) })
          bindLong(6, cardiacFrequency?.toLong())
          bindDouble(7, crt?.toDouble())
          bindLong(8, hoursInFasting?.toLong())
          bindLong(9, hydrationLevel?.let { database.anestheticRecordEntityAdapter.hydrationLevelAdapter.encode(it) })
          bindLong(10, painScale?.let { database.anestheticRecordEntityAdapter.painScaleAdapter.encode(it) })
          bindString(11, postAnestheticComments)
          bindString(12, postAnestheticMedication)
          bindString(13, preEvalDrugs)
          bindString(14, preEvalExams)
          bindString(15, preanestheticMedication)
          bindString(16, procedureDescription)
          bindString(17, refCode)
          bindString(18, regionalBlock)
          bindLong(19, respiratoryFrequency?.toLong())
          bindLong(20, state?.let { database.anestheticRecordEntityAdapter.stateAdapter.encode(it) })
          bindString(21, surgeonId?.let { database.anestheticRecordEntityAdapter.surgeonIdAdapter.encode(it) })
          bindDouble(22, temperature?.toDouble())
          bindLong(23, ventilation?.let { database.anestheticRecordEntityAdapter.ventilationAdapter.encode(it) })
          // The id is encoded with the anesthetic id adapter, the same one the readers use to
          // decode it.
          bindString(24, database.anestheticRecordEntityAdapter.idAdapter.encode(id))
        }
    // Same six lists as insertAnestheticRecord. RecordEntity-based lists such as getRecordSyncList
    // are not notified.
    notifyQueries(1624428472, {database.synchronizableQueries.loadAnestheticRecords +
        database.synchronizableQueries.anestheticRecordExists +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadAllAnestheticRecords +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadAnestheticRecord})
  }

  /**
   * Reads the combined NIBP view and builds NibpRecordView from 17 columns.
   */
  public override fun loadNibpRecord(id: UUID): Query<NibpRecordView> = loadNibpRecord(id) { id_,
      refCode, drugsInCourse, comments, conclusion, systolicPressureResult, meanPressureResult,
      diastolicPressureResult, presentedResult, recordType, responsibleId, establishmentId,
      patientId, orgId, recordStart, deleted, lastModified ->
    NibpRecordView(
      id_,
      refCode,
      drugsInCourse,
      comments,
      conclusion,
      systolicPressureResult,
      meanPressureResult,
      diastolicPressureResult,
      presentedResult,
      recordType,
      responsibleId,
      establishmentId,
      patientId,
      orgId,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * Indexes 0 to 8 come from the NIBP detail row and use nibpRecordEntityAdapter for the id.
   * Indexes 9 to 16 come from RecordEntity. The pressure results are stored as strings.
   * presentedResult at 8 is a nullable Long, and recordType at 9 must be non-null.
   */
  public override fun <T : Any> loadNibpRecord(id: UUID, mapper: (
    UUID,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadNibpRecordQuery(id) { cursor ->
    mapper(
      database.nibpRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8),
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(11)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(12)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(13)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(14)!!,
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)!!
    )
  }

  /**
   * Several NIBP views by id, with ids missing from the view left out of the result.
   */
  public override fun loadNibpRecords(id: Collection<UUID>): Query<NibpRecordView> = loadNibpRecords(id) {
      id_, refCode, drugsInCourse, comments, conclusion, systolicPressureResult,
      meanPressureResult, diastolicPressureResult, presentedResult, recordType, responsibleId,
      establishmentId, patientId, orgId, recordStart, deleted, lastModified ->
    NibpRecordView(
      id_,
      refCode,
      drugsInCourse,
      comments,
      conclusion,
      systolicPressureResult,
      meanPressureResult,
      diastolicPressureResult,
      presentedResult,
      recordType,
      responsibleId,
      establishmentId,
      patientId,
      orgId,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * Same 17-column decoding as loadNibpRecord.
   */
  public override fun <T : Any> loadNibpRecords(id: Collection<UUID>, mapper: (
    UUID,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadNibpRecordsQuery(id) { cursor ->
    mapper(
      database.nibpRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8),
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(11)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(12)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(13)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(14)!!,
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)!!
    )
  }

  /**
   * Filters the NIBP view by record orgId. Null matches records without an organization, and
   * deleted ones stay in.
   */
  public override fun loadAllNibpRecords(orgId: UUID?): Query<NibpRecordView> = loadAllNibpRecords(orgId)
      { id, refCode, drugsInCourse, comments, conclusion, systolicPressureResult,
      meanPressureResult, diastolicPressureResult, presentedResult, recordType, responsibleId,
      establishmentId, patientId, orgId_, recordStart, deleted, lastModified ->
    NibpRecordView(
      id,
      refCode,
      drugsInCourse,
      comments,
      conclusion,
      systolicPressureResult,
      meanPressureResult,
      diastolicPressureResult,
      presentedResult,
      recordType,
      responsibleId,
      establishmentId,
      patientId,
      orgId_,
      recordStart,
      deleted,
      lastModified
    )
  }

  /**
   * Decoding is shared with the other NIBP view reads; deleted at index 15 is true only for 1.
   */
  public override fun <T : Any> loadAllNibpRecords(orgId: UUID?, mapper: (
    UUID,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    String?,
    Long?,
    RecordType,
    UUID?,
    UUID?,
    UUID?,
    UUID?,
    Long,
    Boolean,
    Long
  ) -> T): Query<T> = LoadAllNibpRecordsQuery(orgId) { cursor ->
    mapper(
      database.nibpRecordEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getLong(8),
      database.recordEntityAdapter.recordTypeAdapter.decode(cursor.getLong(9)!!),
      cursor.getString(10)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(11)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(12)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getString(13)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getLong(14)!!,
      cursor.getLong(15)!! == 1L,
      cursor.getLong(16)!!
    )
  }

  /**
   * Checks NibpRecordEntity directly and yields 1 or no row.
   */
  public override fun nibpRecordExists(id: UUID): Query<Long> = NibpRecordExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Reads NibpRecordEntityItem for one organization. The item column order (patient name, id,
   * presentedResult, and so on) differs from the view's.
   */
  public override fun listAllNonDeletedNibpRecords(recordOrgId: UUID?):
      Query<NibpRecordEntityItem> = listAllNonDeletedNibpRecords(recordOrgId) { patientName, id,
      presentedResult, establishmentId, responsibleId, recordOrgId_, refCode, drugsInCourse,
      patientId, speciesId, breedId, comments, conclusion, systolicPressureResult,
      meanPressureResult ->
    NibpRecordEntityItem(
      patientName,
      id,
      presentedResult,
      establishmentId,
      responsibleId,
      recordOrgId_,
      refCode,
      drugsInCourse,
      patientId,
      speciesId,
      breedId,
      comments,
      conclusion,
      systolicPressureResult,
      meanPressureResult
    )
  }

  /**
   * presentedResult at index 2 is read with !! here but is nullable in the view and in inserts. An
   * item row whose presentedResult is NULL throws during mapping. speciesId and breedId at 9 and
   * 10 are narrowed with toInt.
   */
  public override fun <T : Any> listAllNonDeletedNibpRecords(recordOrgId: UUID?, mapper: (
    String?,
    UUID,
    Long,
    UUID?,
    UUID?,
    UUID?,
    String?,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = ListAllNonDeletedNibpRecordsQuery(recordOrgId) { cursor ->
    mapper(
      cursor.getString(0),
      database.nibpRecordEntityAdapter.idAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(4)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(5)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }

  /**
   * Single NIBP item by id, built into NibpRecordEntityItem.
   */
  public override fun loadNibpRecordItem(id: UUID): Query<NibpRecordEntityItem> = loadNibpRecordItem(id)
      { patientName, id_, presentedResult, establishmentId, responsibleId, recordOrgId, refCode,
      drugsInCourse, patientId, speciesId, breedId, comments, conclusion, systolicPressureResult,
      meanPressureResult ->
    NibpRecordEntityItem(
      patientName,
      id_,
      presentedResult,
      establishmentId,
      responsibleId,
      recordOrgId,
      refCode,
      drugsInCourse,
      patientId,
      speciesId,
      breedId,
      comments,
      conclusion,
      systolicPressureResult,
      meanPressureResult
    )
  }

  /**
   * Same decoding as listAllNonDeletedNibpRecords, including the non-null presentedResult.
   */
  public override fun <T : Any> loadNibpRecordItem(id: UUID, mapper: (
    String?,
    UUID,
    Long,
    UUID?,
    UUID?,
    UUID?,
    String?,
    String?,
    UUID?,
    Int?,
    Int?,
    String?,
    String?,
    String?,
    String?
  ) -> T): Query<T> = LoadNibpRecordItemQuery(id) { cursor ->
    mapper(
      cursor.getString(0),
      database.nibpRecordEntityAdapter.idAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)?.let { database.recordEntityAdapter.establishmentIdAdapter.decode(it) },
      cursor.getString(4)?.let { database.recordEntityAdapter.responsibleIdAdapter.decode(it) },
      cursor.getString(5)?.let { database.recordEntityAdapter.orgIdAdapter.decode(it) },
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8)?.let { database.recordEntityAdapter.patientIdAdapter.decode(it) },
      cursor.getLong(9)?.toInt(),
      cursor.getLong(10)?.toInt(),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }

  /**
   * Writes the nine NIBP detail columns in table order. Type, organization, patient and timestamps
   * belong to RecordEntity and are written through insertRecord. Only NIBP lists are notified.
   */
  public override fun insertNibpRecord(entity: NibpRecordEntity) {
        driver.execute(-1910019175, """INSERT INTO NibpRecordEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
          bindString(1, database.nibpRecordEntityAdapter.idAdapter.encode(entity.id))
          bindString(2, entity.refCode)
          bindString(3, entity.drugsInCourse)
          bindString(4, entity.comments)
          bindString(5, entity.conclusion)
          bindString(6, entity.systolicPressureResult)
          bindString(7, entity.meanPressureResult)
          bindString(8, entity.diastolicPressureResult)
          // presentedResult is a nullable Long and is bound as NULL when absent.
          bindLong(9, entity.presentedResult)
        }
        // Six NIBP lists, mirroring the anesthetic insert.
        notifyQueries(-1910019175, {database.synchronizableQueries.loadNibpRecords +
            database.synchronizableQueries.loadNibpRecord +
            database.synchronizableQueries.listAllNonDeletedNibpRecords +
            database.synchronizableQueries.loadNibpRecordItem +
            database.synchronizableQueries.nibpRecordExists +
            database.synchronizableQueries.loadAllNibpRecords})
  }

  /**
   * Overwrites all NIBP detail fields, with null meaning NULL. As with anesthetic records, the
   * record's lastModified on RecordEntity is left untouched.
   */
  public override fun updateNibpRecord(
    refCode: String?,
    drugsInCourse: String?,
    comments: String?,
    conclusion: String?,
    systolicPressureResult: String?,
    meanPressureResult: String?,
    diastolicPressureResult: String?,
    presentedResult: Long?,
    id: UUID
  ) {
    // Eight SET columns and the id bound ninth.
    driver.execute(883330473, """
        |UPDATE NibpRecordEntity SET refCode=?, drugsInCourse=?, comments=?, conclusion=?, systolicPressureResult=?,
        |meanPressureResult=?, diastolicPressureResult=?, presentedResult=? WHERE id=?
        """.trimMargin(), 9) {
          bindString(1, refCode)
          bindString(2, drugsInCourse)
          bindString(3, comments)
          bindString(4, conclusion)
          bindString(5, systolicPressureResult)
          bindString(6, meanPressureResult)
          bindString(7, diastolicPressureResult)
          bindLong(8, presentedResult)
          bindString(9, database.nibpRecordEntityAdapter.idAdapter.encode(id))
        }
    // Notifies the same six NIBP lists as the insert.
    notifyQueries(883330473, {database.synchronizableQueries.loadNibpRecords +
        database.synchronizableQueries.loadNibpRecord +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.synchronizableQueries.nibpRecordExists +
        database.synchronizableQueries.loadAllNibpRecords})
  }

  /**
   * Writes the shared record row that both anesthetic and NIBP views read. Column order here is
   * id, type, patient, establishment, responsible, org, start, deleted, lastModified, so
   * lastModified comes after deleted, unlike the other tables.
   */
  public override fun insertRecord(entity: RecordEntity) {
        driver.execute(-886085008, """INSERT INTO RecordEntity VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)""", 9) {
          bindString(1, database.recordEntityAdapter.idAdapter.encode(entity.id))
          // recordType is required: it is encoded without a null check, and every view reader
          // decodes it with !!.
          bindLong(2, database.recordEntityAdapter.recordTypeAdapter.encode(entity.recordType))
          bindString(3, entity.patientId?.let { database.recordEntityAdapter.patientIdAdapter.encode(it) })
          bindString(4, entity.establishmentId?.let { database.recordEntityAdapter.establishmentIdAdapter.encode(it) })
          bindString(5, entity.responsibleId?.let { database.recordEntityAdapter.responsibleIdAdapter.encode(it) })
          bindString(6, entity.orgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
          // recordStart is a non-null Long and is what loadRecordStart returns.
          bindLong(7, entity.recordStart)
          // Because deleted precedes lastModified in this table, the view readers find deleted at
          // one index and lastModified at the next (30 and 31 in the anesthetic view).
          bindLong(8, if (entity.deleted) 1L else 0L)
          bindLong(9, entity.lastModified)
        }
        // A new record changes both views and the record data headers, so the full list set is
        // notified, the same as for updates and deletes.
        notifyQueries(-886085008, {database.recordDataQueries.loadAllStreamDataHeaders +
            database.recordDataQueries.loadStreamDataHeadersFromRecordAndType +
            database.synchronizableQueries.loadAnestheticRecords +
            database.synchronizableQueries.loadNibpRecords +
            database.recordDataQueries.loadAllStreamDataHeadersFromRecord +
            database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
            database.synchronizableQueries.loadAllAnestheticRecords +
            database.synchronizableQueries.getRecordSyncList +
            database.synchronizableQueries.recordExists +
            database.synchronizableQueries.loadAnestheticRecordItem +
            database.synchronizableQueries.loadRecordStart +
            database.synchronizableQueries.loadNibpRecord +
            database.synchronizableQueries.listAllNonDeletedNibpRecords +
            database.synchronizableQueries.loadNibpRecordItem +
            database.recordDataQueries.loadAllRecordDataHeaders +
            database.synchronizableQueries.loadAnestheticRecord +
            database.recordDataQueries.loadStreamDataHeadersToUpload +
            database.synchronizableQueries.loadAllNibpRecords +
            database.recordDataQueries.loadStreamDataHeader})
  }

  /**
   * Yields 1 when the RecordEntity row exists and no row otherwise.
   */
  public override fun recordExists(id: UUID): Query<Long> = RecordExistsQuery(id) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Rewrites the links, start, flag and timestamp of a record. recordType and orgId are not in the
   * SET list, so a record never changes type or organization here.
   */
  public override fun updateRecord(
    patientId: UUID?,
    establishmentId: UUID?,
    responsibleId: UUID?,
    recordStart: Long,
    deleted: Boolean,
    lastModified: Long,
    id: UUID
  ) {
    // Seven placeholders with the id last; the nullable foreign ids are bound as NULL when absent.
    driver.execute(1714558080, """
        |UPDATE RecordEntity SET patientId=?, establishmentId=?, responsibleId=?, recordStart=?, deleted=?, lastModified=? WHERE id=?
        """.trimMargin(), 7) {
          bindString(1, patientId?.let { database.recordEntityAdapter.patientIdAdapter.encode(it) })
          bindString(2, establishmentId?.let { database.recordEntityAdapter.establishmentIdAdapter.encode(it) })
          bindString(3, responsibleId?.let { database.recordEntityAdapter.responsibleIdAdapter.encode(it) })
          bindLong(4, recordStart)
          bindLong(5, if (deleted) 1L else 0L)
          bindLong(6, lastModified)
          bindString(7, database.recordEntityAdapter.idAdapter.encode(id))
        }
    // Same full list set as insertRecord, since every RecordEntity column feeds the views.
    notifyQueries(1714558080, {database.recordDataQueries.loadAllStreamDataHeaders +
        database.recordDataQueries.loadStreamDataHeadersFromRecordAndType +
        database.synchronizableQueries.loadAnestheticRecords +
        database.synchronizableQueries.loadNibpRecords +
        database.recordDataQueries.loadAllStreamDataHeadersFromRecord +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadAllAnestheticRecords +
        database.synchronizableQueries.getRecordSyncList +
        database.synchronizableQueries.recordExists +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadRecordStart +
        database.synchronizableQueries.loadNibpRecord +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.recordDataQueries.loadAllRecordDataHeaders +
        database.synchronizableQueries.loadAnestheticRecord +
        database.recordDataQueries.loadStreamDataHeadersToUpload +
        database.synchronizableQueries.loadAllNibpRecords +
        database.recordDataQueries.loadStreamDataHeader})
  }

  /**
   * Hard delete of the RecordEntity row, unlike the soft deletes elsewhere. Only this table is
   * touched, so the detail rows stay unless a schema rule not shown here removes them.
   */
  public override fun purgeRecord(id: UUID) {
    driver.execute(-1232386538, """DELETE FROM RecordEntity WHERE id = ?""", 1) {
          bindString(1, database.recordEntityAdapter.idAdapter.encode(id))
        }
    // Notifies the same lists as the other RecordEntity writes, so views and header queries
    // re-read and drop the record.
    notifyQueries(-1232386538, {database.recordDataQueries.loadAllStreamDataHeaders +
        database.recordDataQueries.loadStreamDataHeadersFromRecordAndType +
        database.synchronizableQueries.loadAnestheticRecords +
        database.synchronizableQueries.loadNibpRecords +
        database.recordDataQueries.loadAllStreamDataHeadersFromRecord +
        database.synchronizableQueries.listAllNonDeletedAnestheticRecords +
        database.synchronizableQueries.loadAllAnestheticRecords +
        database.synchronizableQueries.getRecordSyncList +
        database.synchronizableQueries.recordExists +
        database.synchronizableQueries.loadAnestheticRecordItem +
        database.synchronizableQueries.loadRecordStart +
        database.synchronizableQueries.loadNibpRecord +
        database.synchronizableQueries.listAllNonDeletedNibpRecords +
        database.synchronizableQueries.loadNibpRecordItem +
        database.recordDataQueries.loadAllRecordDataHeaders +
        database.synchronizableQueries.loadAnestheticRecord +
        database.recordDataQueries.loadStreamDataHeadersToUpload +
        database.synchronizableQueries.loadAllNibpRecords +
        database.recordDataQueries.loadStreamDataHeader})
  }

  /**
   * Each inner query class keeps its arguments and re-runs its SQL on every execute, so re-running
   * after a notification reads current data. The list passed to Query is where it registers for
   * notifications; the mapper is applied to each cursor row by Query's execute helpers.
   */
  internal inner class LoadEstablishmentQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadEstablishment, mapper) {
    /**
     * Fixed SQL text with one placeholder, so it can carry a constant cache key. The bound id uses
     * the same adapter the writers used, so encoded ids compare equal.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-1823782773, """SELECT * FROM EstablishmentEntity WHERE id = ?""", 1) {
    bindString(1, database.establishmentEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadEstablishment"
  }

  /**
   * The id collection is held by reference and read again on each execute, so changing the
   * collection after creating the query changes what later runs bind.
   */
  internal inner class LoadEstablishmentsQuery<out T : Any>(
    public val id: Collection<UUID>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadEstablishments, mapper) {
    /**
     * createArguments builds one placeholder per element. For example, three ids give "(?, ?, ?)",
     * so the statement reads "id IN (?, ?, ?)". An empty collection gives an empty list and binds
     * nothing.
     */
    public override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      // The key is null because the SQL text changes with the collection size. A fixed key could
      // reuse a statement with the wrong number of placeholders.
      return driver.executeQuery(null,
          "SELECT * FROM EstablishmentEntity WHERE id IN $idIndexes", id.size) {
            // Placeholders are numbered from 1, so the element at index 0 binds to position 1.
            // With ids [a, b], a goes to 1 and b to 2.
            id.forEachIndexed { index, id ->
              bindString(index + 1, database.establishmentEntityAdapter.idAdapter.encode(id))
            }
          }
    }

    public override fun toString(): String = "Synchronizable.sq:loadEstablishments"
  }

  /**
   * Organization-scoped establishment query whose SQL text depends on whether orgId is null.
   */
  internal inner class LoadAllEstablishmentsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAllEstablishments, mapper) {
    /**
     * In SQL, "orgId = NULL" never matches, so a null orgId switches the operator to IS. Null
     * gives "WHERE orgId IS ?" bound to NULL, which matches rows without an organization; a real
     * id gives "WHERE orgId = ?". The two possible texts are why no cache key is passed.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """SELECT * FROM EstablishmentEntity WHERE orgId ${ if (orgId ==
        null) "IS" else "=" } ?""", 1) {
      // Binding stays at position 1 in both branches. Only the operator text changes, not the
      // placeholder count.
      bindString(1,
          orgId?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:loadAllEstablishments"
  }

  /**
   * Backs establishmentExists and registers in its own list so that establishment inserts refresh
   * it.
   */
  internal inner class EstablishmentExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(establishmentExists, mapper) {
    /**
     * Selecting the constant 1 avoids reading any columns; the mapper reads it from index 0.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(1418159245, """SELECT 1 FROM EstablishmentEntity WHERE id=?""", 1) {
    bindString(1, database.establishmentEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:establishmentExists"
  }

  internal inner class GetEstablishmentSyncListQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getEstablishmentSyncList, mapper) {
    /**
     * Selects only the two sync columns and uses the same null-aware operator switch as the other
     * organization filters.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT id, lastModified FROM EstablishmentEntity WHERE orgId ${ if (orgId == null) "IS"
        else "=" } ?""", 1) {
          bindString(1,
              orgId?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:getEstablishmentSyncList"
  }

  internal inner class ListAllNonDeletedEstablishmentsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(listAllNonDeletedEstablishments, mapper) {
    /**
     * Appends deleted = 0 after the organization test, so both conditions must hold for a row.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT * FROM EstablishmentEntity WHERE orgId ${ if (orgId == null) "IS" else "=" } ? AND deleted = 0"""
        , 1) {
          bindString(1,
              orgId?.let { database.establishmentEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:listAllNonDeletedEstablishments"
  }

  internal inner class LoadPatientQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadPatient, mapper) {
    /**
     * Fixed-text lookup of one patient by encoded id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(1553774713, """SELECT * FROM PatientEntity WHERE id = ?""", 1) {
    bindString(1, database.patientEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadPatient"
  }

  internal inner class LoadPatientsQuery<out T : Any>(
    public val id: Collection<UUID>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadPatients, mapper) {
    /**
     * Builds the IN list from the collection size at execute time, like LoadEstablishmentsQuery.
     */
    public override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          "SELECT * FROM PatientEntity WHERE id IN $idIndexes", id.size) {
            id.forEachIndexed { index, id ->
              bindString(index + 1, database.patientEntityAdapter.idAdapter.encode(id))
            }
          }
    }

    public override fun toString(): String = "Synchronizable.sq:loadPatients"
  }

  internal inner class LoadAllPatientsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAllPatients, mapper) {
    /**
     * Null orgId selects patients without an organization via IS; no deleted filter.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """SELECT * FROM PatientEntity WHERE orgId ${ if (orgId == null)
        "IS" else "=" } ?""", 1) {
      bindString(1,
          orgId?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:loadAllPatients"
  }

  internal inner class PatientExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(patientExists, mapper) {
    /**
     * Existence probe returning the constant 1 for a matching patient id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-55216517, """SELECT 1 FROM PatientEntity WHERE id=?""", 1) {
    bindString(1, database.patientEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:patientExists"
  }

  internal inner class GetPatientSyncListQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getPatientSyncList, mapper) {
    /**
     * Sync-list statement for patients with the null-aware organization test.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT id, lastModified FROM PatientEntity WHERE orgId ${ if (orgId == null) "IS" else "="
        } ?""", 1) {
          bindString(1,
              orgId?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:getPatientSyncList"
  }

  internal inner class ListAllNonDeletedPatientsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(listAllNonDeletedPatients, mapper) {
    /**
     * Reads PatientEntityItem with only the organization test; unlike the establishment and
     * veterinarian lists, the statement itself names no deleted condition.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT * FROM PatientEntityItem WHERE orgId ${ if (orgId == null) "IS" else "=" } ?""", 1)
        {
      bindString(1,
          orgId?.let { database.patientEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:listAllNonDeletedPatients"
  }

  internal inner class LoadPatientItemQuery<out T : Any>(
    public val patientId: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadPatientItem, mapper) {
    /**
     * Filters on the item's patientId column and encodes the argument with the patient id adapter,
     * matching how PatientEntity ids are stored.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-699612372, """SELECT * FROM PatientEntityItem WHERE patientId = ?""", 1)
        {
    bindString(1, database.patientEntityAdapter.idAdapter.encode(patientId))
    }

    public override fun toString(): String = "Synchronizable.sq:loadPatientItem"
  }

  internal inner class LoadVeterinarianQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadVeterinarian, mapper) {
    /**
     * Fixed-text lookup of one veterinarian by id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(1492842042, """SELECT * FROM VeterinarianEntity WHERE id = ?""", 1) {
    bindString(1, database.veterinarianEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadVeterinarian"
  }

  internal inner class LoadVeterinariansQuery<out T : Any>(
    public val id: Collection<UUID>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadVeterinarians, mapper) {
    /**
     * One placeholder per veterinarian id, numbered from 1.
     */
    public override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          "SELECT * FROM VeterinarianEntity WHERE id IN $idIndexes", id.size) {
            id.forEachIndexed { index, id ->
              bindString(index + 1, database.veterinarianEntityAdapter.idAdapter.encode(id))
            }
          }
    }

    public override fun toString(): String = "Synchronizable.sq:loadVeterinarians"
  }

  internal inner class LoadAllVeterinariansQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAllVeterinarians, mapper) {
    /**
     * Null-aware organization filter without a deleted condition.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """SELECT * FROM VeterinarianEntity WHERE orgId ${ if (orgId == null)
        "IS" else "=" } ?""", 1) {
      bindString(1,
          orgId?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:loadAllVeterinarians"
  }

  internal inner class VeterinarianExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(veterinarianExists, mapper) {
    /**
     * Yields 1 when a veterinarian with the id exists.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-1363828048, """SELECT 1 FROM VeterinarianEntity WHERE id=?""", 1) {
    bindString(1, database.veterinarianEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:veterinarianExists"
  }

  internal inner class GetVeterinarianSyncListQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getVeterinarianSyncList, mapper) {
    /**
     * Sync list for veterinarians, selecting only id and lastModified.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT id, lastModified FROM VeterinarianEntity WHERE orgId ${ if (orgId == null) "IS" else
        "=" } ?""", 1) {
          bindString(1,
              orgId?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:getVeterinarianSyncList"
  }

  internal inner class ListAllNonDeletedVeterinariansQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(listAllNonDeletedVeterinarians, mapper) {
    /**
     * Combines the organization test with deleted = 0.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT * FROM VeterinarianEntity WHERE orgId ${ if (orgId == null) "IS" else "=" } ? AND deleted = 0"""
        , 1) {
          bindString(1,
              orgId?.let { database.veterinarianEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:listAllNonDeletedVeterinarians"
  }

  internal inner class GetRecordSyncListQuery<out T : Any>(
    public val orgId: UUID?,
    public val recordType: RecordType,
    mapper: (SqlCursor) -> T
  ) : Query<T>(getRecordSyncList, mapper) {
    /**
     * Two placeholders: organization first, then the encoded record type. The type is always bound
     * because it is non-null, so only the organization part switches between IS and =.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT id, lastModified FROM RecordEntity WHERE orgId ${ if (orgId == null) "IS" else "="
        } ? AND recordType = ?""", 2) {
          bindString(1,
              orgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
          // The record type is encoded with the same adapter insertRecord uses, so the comparison
          // matches the stored values.
          bindLong(2, database.recordEntityAdapter.recordTypeAdapter.encode(recordType))
        }

    public override fun toString(): String = "Synchronizable.sq:getRecordSyncList"
  }

  internal inner class RecordExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(recordExists, mapper) {
    /**
     * Existence probe on RecordEntity for any record type.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-151713261, """SELECT 1 FROM RecordEntity WHERE id=?""", 1) {
    bindString(1, database.recordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:recordExists"
  }

  internal inner class LoadRecordStartQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadRecordStart, mapper) {
    /**
     * Selects the single recordStart column, which the mapper reads at index 0.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(81421829, """SELECT recordStart FROM RecordEntity WHERE id = ?""", 1) {
    bindString(1, database.recordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadRecordStart"
  }

  internal inner class LoadAnestheticRecordQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAnestheticRecord, mapper) {
    /**
     * Reads the anesthetic view by id. The id is encoded with the anesthetic adapter because the
     * view's id column is the detail row's id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(930179925, """SELECT * FROM AnestheticRecordView WHERE id = ?""", 1) {
    bindString(1, database.anestheticRecordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadAnestheticRecord"
  }

  internal inner class LoadAnestheticRecordsQuery<out T : Any>(
    public val id: Collection<UUID>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAnestheticRecords, mapper) {
    /**
     * IN-list query over the anesthetic view, with a null cache key because the text varies with
     * size.
     */
    public override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          "SELECT * FROM AnestheticRecordView WHERE id IN $idIndexes", id.size) {
            id.forEachIndexed { index, id ->
              bindString(index + 1, database.anestheticRecordEntityAdapter.idAdapter.encode(id))
            }
          }
    }

    public override fun toString(): String = "Synchronizable.sq:loadAnestheticRecords"
  }

  internal inner class LoadAllAnestheticRecordsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAllAnestheticRecords, mapper) {
    /**
     * The organization value is encoded with recordEntityAdapter, since the view's orgId column
     * comes from RecordEntity.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """SELECT * FROM AnestheticRecordView WHERE orgId ${ if (orgId ==
        null) "IS" else "=" } ?""", 1) {
      bindString(1,
          orgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:loadAllAnestheticRecords"
  }

  internal inner class AnestheticRecordExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(anestheticRecordExists, mapper) {
    /**
     * Probes the detail table rather than the view, so the answer does not depend on a
     * RecordEntity row.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-1137161589, """SELECT 1 FROM AnestheticRecordEntity WHERE id=?""", 1) {
    bindString(1, database.anestheticRecordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:anestheticRecordExists"
  }

  internal inner class ListAllNonDeletedAnestheticRecordsQuery<out T : Any>(
    public val recordOrgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(listAllNonDeletedAnestheticRecords, mapper) {
    /**
     * The item's organization column is recordOrgId, and null switches to IS just as orgId does
     * elsewhere.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT * FROM AnestheticRecordEntityItem WHERE recordOrgId ${ if (recordOrgId == null) "IS"
        else "=" } ?""", 1) {
          bindString(1,
              recordOrgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String =
        "Synchronizable.sq:listAllNonDeletedAnestheticRecords"
  }

  internal inner class LoadAnestheticRecordItemQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAnestheticRecordItem, mapper) {
    /**
     * Fixed-text item lookup by anesthetic id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(-7034872,
        """SELECT * FROM AnestheticRecordEntityItem WHERE id = ?""", 1) {
    bindString(1, database.anestheticRecordEntityAdapter.idAdapter.encode(id))
    }

    public override fun toString(): String = "Synchronizable.sq:loadAnestheticRecordItem"
  }

  internal inner class LoadNibpRecordQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadNibpRecord, mapper) {
    /**
     * Fixed-text lookup of one NIBP view row by id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(517300998, """SELECT * FROM NibpRecordView WHERE id=?""", 1) {
    bindString(1, database.nibpRecordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:loadNibpRecord"
  }

  internal inner class LoadNibpRecordsQuery<out T : Any>(
    public val id: Collection<UUID>,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadNibpRecords, mapper) {
    /**
     * One placeholder per NIBP id, with a null cache key.
     */
    public override fun execute(): SqlCursor {
      val idIndexes = createArguments(count = id.size)
      return driver.executeQuery(null,
          "SELECT * FROM NibpRecordView WHERE id IN $idIndexes", id.size) {
            id.forEachIndexed { index, id ->
              bindString(index + 1, database.nibpRecordEntityAdapter.idAdapter.encode(id))
            }
          }
    }

    public override fun toString(): String = "Synchronizable.sq:loadNibpRecords"
  }

  internal inner class LoadAllNibpRecordsQuery<out T : Any>(
    public val orgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadAllNibpRecords, mapper) {
    /**
     * Organization filter on the NIBP view, encoded with the record adapter.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null, """SELECT * FROM NibpRecordView WHERE orgId ${ if (orgId == null)
        "IS" else "=" } ?""", 1) {
      bindString(1,
          orgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
    }

    public override fun toString(): String = "Synchronizable.sq:loadAllNibpRecords"
  }

  internal inner class NibpRecordExistsQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(nibpRecordExists, mapper) {
    /**
     * Probes NibpRecordEntity directly, independent of RecordEntity.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(919330044, """SELECT 1 FROM NibpRecordEntity WHERE id=?""", 1) {
    bindString(1, database.nibpRecordEntityAdapter.idAdapter.encode(id))
}

    public override fun toString(): String = "Synchronizable.sq:nibpRecordExists"
  }

  internal inner class ListAllNonDeletedNibpRecordsQuery<out T : Any>(
    public val recordOrgId: UUID?,
    mapper: (SqlCursor) -> T
  ) : Query<T>(listAllNonDeletedNibpRecords, mapper) {
    /**
     * NIBP item list filtered by recordOrgId, with IS for null.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(null,
        """SELECT * FROM NibpRecordEntityItem WHERE recordOrgId ${ if (recordOrgId == null) "IS" else
        "=" } ?""", 1) {
          bindString(1,
              recordOrgId?.let { database.recordEntityAdapter.orgIdAdapter.encode(it) })
        }

    public override fun toString(): String = "Synchronizable.sq:listAllNonDeletedNibpRecords"
  }

  internal inner class LoadNibpRecordItemQuery<out T : Any>(
    public val id: UUID,
    mapper: (SqlCursor) -> T
  ) : Query<T>(loadNibpRecordItem, mapper) {
    /**
     * Fixed-text item lookup by NIBP id.
     */
    public override fun execute(): SqlCursor =
        driver.executeQuery(534994745, """SELECT * FROM NibpRecordEntityItem WHERE id = ?""", 1) {
    bindString(1, database.nibpRecordEntityAdapter.idAdapter.encode(id))
}

    /**
     * Query's execute helpers include this label in their failure messages, for example when
     * executeAsOne finds no row, which identifies the statement that failed.
     */
    public override fun toString(): String = "Synchronizable.sq:loadNibpRecordItem"
  }
}
