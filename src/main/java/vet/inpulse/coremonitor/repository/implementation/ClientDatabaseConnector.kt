/*
 * Implements DatabaseConnector on a SQLDelight database, turning model objects into rows and rows
 * back into models across three query groups: general data, synchronizable entities and per-record
 * data. Patients, veterinarians, establishments and records first pass through updateSyncFields.
 * An existence query then decides between insert and update. Record data elements are written in
 * transactions that also refresh a timestamp header for each record and data type. Most public
 * methods wrap their work in a Single, Maybe, Completable or Observable, so nothing touches the
 * database until subscription. The mutable currentOrgId, set through changeOrganization, scopes
 * the list, observe, sync-list and configuration queries, so it has to be set before those are
 * used.
 */
package vet.inpulse.coremonitor.repository.implementation

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.runtime.rx3.asObservable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.UUID
import vet.inpulse.coremonitor.cloud.DatabaseSaveResult
import vet.inpulse.coremonitor.database.AnestheticRecordEntity
import vet.inpulse.coremonitor.database.DatabaseMonitor
import vet.inpulse.coremonitor.database.DbVersion
import vet.inpulse.coremonitor.database.DrugCombinationEntity
import vet.inpulse.coremonitor.database.DrugEntity
import vet.inpulse.coremonitor.database.DrugInfusionEntity
import vet.inpulse.coremonitor.database.EstablishmentEntity
import vet.inpulse.coremonitor.database.HrvEntity
import vet.inpulse.coremonitor.database.MonitorEventEntity
import vet.inpulse.coremonitor.database.NibpRecordEntity
import vet.inpulse.coremonitor.database.NibpResultEntity
import vet.inpulse.coremonitor.database.OrgConfigurationEntity
import vet.inpulse.coremonitor.database.Organization
import vet.inpulse.coremonitor.database.OrganizationUser
import vet.inpulse.coremonitor.database.PatientEntity
import vet.inpulse.coremonitor.database.PpgPulseEntity
import vet.inpulse.coremonitor.database.RecordDataHeaderEntity
import vet.inpulse.coremonitor.database.RecordEntity
import vet.inpulse.coremonitor.database.Spo2Entity
import vet.inpulse.coremonitor.database.StreamDataHeaderEntity
import vet.inpulse.coremonitor.database.StreamDataHeaderView
import vet.inpulse.coremonitor.database.AnestheticRecordEntityItem
import vet.inpulse.coremonitor.database.NibpRecordEntityItem
import vet.inpulse.coremonitor.database.PatientEntityItem
import vet.inpulse.coremonitor.database.TempEntity
import vet.inpulse.coremonitor.database.VeterinarianEntity
import vet.inpulse.coremonitor.domain.AnestheticRecordItem
import vet.inpulse.coremonitor.domain.NibpRecordItem
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.HrvElement
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpRecord
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.OrgConfiguration
import vet.inpulse.coremonitor.model.Patient
import vet.inpulse.coremonitor.model.PpgPulseElement
import vet.inpulse.coremonitor.model.Record
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.RecordType
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.TempElement
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.repository.DatabaseConnector
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.AsaAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.DbVersionAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.DrugDosageUnitAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.EventTypeAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.GenderAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.HydrationAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.InfusionTimeUnitAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.IntListToStringAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.LegacyDrugConcentrationUnitAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.OrgConfigurationAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.PainAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.PatientStateAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.RecordDataTypeAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.RecordTypeAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.StreamDataTypeAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.UuidAdapter
import vet.inpulse.coremonitor.repository.implementation.RepositoryAdapters.VentilationAdapter
import vet.inpulse.coremonitor.repository.toDbEntity
import vet.inpulse.coremonitor.repository.toModel
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamDataStatus
import kotlin.reflect.KClass

/**
 * The constructor argument r is passed on to toModel for the item conversions (patient, anesthetic
 * record and NIBP record items); the entity and element conversions in this class don't receive
 * it.
 */
class ClientDatabaseConnector(
    val db: DatabaseMonitor,
    val r: StringsRepository
) : DatabaseConnector {
    /**
     * Organization that the org-scoped queries filter by. It stays null until
     * changeOrganizationById sets it, and it becomes null again when that is called with null; the
     * queries then receive null. The observe methods read it once, when they are called, so a
     * later switch leaves streams that were already built unchanged.
     */
    internal var currentOrgId : UUID? = null
    /**
     * Query groups read once from db: dbGeneral serves organizations, users, configurations and
     * organization moves; dbEntities serves synchronizable entities; dbRecordData serves record
     * data elements and both kinds of header.
     */
    internal val dbGeneral = db.generalQueries
    internal val dbEntities = db.synchronizableQueries
    internal val dbRecordData = db.recordDataQueries

    /////////////////// Helper functions //////////////////////////////////////////////////////////

    /**
     * Helper function to update the sync fields of the synchronizable entities
     */
    private fun <T : Synchronizable> T.updateSyncFields(shouldUpdateTimestamp: Boolean) {
        // A fresh random UUID is assigned only when the entity has none, so an existing id is kept
        // and the later upsert can find its row. Both callers of executeSaveQuery run this first,
        // so the id reaching the upsert is already set.
        this.id = this.id ?: UUID.randomUUID()

        // Local saves pass true and stamp the current time. synchronizeElements passes false, so
        // the lastModified already carried by an incoming element is kept as is.
        if(shouldUpdateTimestamp){
            this.lastModified = System.currentTimeMillis()
        }
    }

    /**
     * Helper function that tells whether the query returns a row
     */
    private fun <T : Transacter> T.exists(query: T.() -> Query<Long>): Boolean {
        // Any returned row counts as existing, and no row gives null and therefore false.
        // SQLDelight's executeAsOneOrNull throws when a query yields more than one row, so each
        // existence query has to return at most one.
        return this.query().executeAsOneOrNull() != null
    }

    /**
     * helper funtion that set a result to "T" so we dont miss any other sealed class or enum
     */
    internal val <T> T.exhaustive: T
        get() = this

    /**
     * Helper function to do an upsert query
     */
    private fun <T : Transacter> T.upsert(
        entityId: Any?,
        existQuery: T.() -> Query<Long>,
        insertQuery: T.() -> Unit,
        updateQuery: T.() -> Unit
    ) {
        // A null id goes straight to insert without querying; otherwise the existence query
        // decides. Example: an entity whose id matches a stored row is updated in place, while one
        // carrying a newly generated UUID finds no row and is inserted.
        if (entityId != null && this.exists(existQuery)) {
            this.updateQuery()
        } else {
            this.insertQuery()
        }
    }

    /**
     * Helper function do execute an upsert on different database tables
     */
    private fun executeSaveQuery(entity: Synchronizable) {
        // Reading the when through .exhaustive makes it an expression, so the compiler demands a
        // branch for every Synchronizable subtype, and a new subtype won't compile here until it
        // gets one. Each branch hands the upsert query objects built from the entity; the insert
        // and update builders also receive this connector.
        when (entity) {
            is Patient -> {
                dbEntities.upsert(
                    entityId = entity.id,
                    existQuery = PatientExistsQuery(entity),
                    insertQuery = InsertPatient(entity, this),
                    updateQuery = UpdatePatient(entity, this))
            }
            is Veterinarian -> {
                dbEntities.upsert(
                    entityId = entity.id,
                    existQuery = VeterinarianExistsQuery(entity),
                    insertQuery = InsertVeterinarian(entity, this),
                    updateQuery = UpdateVeterinarian(entity, this))
            }
            is Establishment -> {
                dbEntities.upsert(
                    entityId = entity.id,
                    existQuery = EstablishmentExistsQuery(entity),
                    insertQuery = InsertEstablishment(entity, this),
                    updateQuery = EstablishmentUpsertAction(entity, this))
            }
            is Record -> {
                // A record spans two rows, the shared record row and a subtype row, so both writes
                // share one transaction; if either of them throws, neither row is kept.
                dbEntities.transaction {
                    dbEntities.upsert(
                        entityId = entity.id,
                        existQuery = RecordExistsQuery(entity),
                        insertQuery = InsertRecord(entity, this@ClientDatabaseConnector),
                        updateQuery = UpdateRecord(entity, this@ClientDatabaseConnector))

                    // This inner when is a statement, so a Record that is neither subtype gets
                    // only the shared row. The subtype row is checked on its own, so a record
                    // whose shared row exists but whose subtype row doesn't still gets the subtype
                    // row inserted.
                    when (entity) {
                        is AnestheticRecord -> {
                            if (entity.id == null || !dbEntities.exists(AnestheticRecordExistsQuery(entity))) {
                                dbEntities.insertAnestheticRecord(entity.toDbEntity())
                            } else {
                                // The arguments are positional and must stay in this order, with
                                // the id last as the row key. The !! holds because a null id
                                // already took the insert branch above.
                                dbEntities.updateAnestheticRecord(
                                    entity.anesthesiaEnd,
                                    entity.anestheticInductionMedication,
                                    entity.asaClassification,
                                    entity.auxiliary1Id,
                                    entity.auxiliary2Id,
                                    entity.cardiacFrequency,
                                    entity.crt,
                                    entity.hoursInFasting,
                                    entity.hydrationLevel,
                                    entity.painScale,
                                    entity.postAnestheticComments,
                                    entity.postAnestheticMedication,
                                    entity.preEvalDrugs,
                                    entity.preEvalExams,
                                    entity.preanestheticMedication,
                                    entity.procedureDescription,
                                    entity.refCode,
                                    entity.regionalBlock,
                                    entity.respiratoryFrequency,
                                    entity.state,
                                    entity.surgeonId,
                                    entity.temperature,
                                    entity.ventilation,

                                    entity.id!!
                                )
                            }
                        }
                        is NibpRecord -> {
                            // Same rule as the anesthetic branch: a null id or a missing NIBP row
                            // means insert. Otherwise the listed result and text fields go to the
                            // update, keyed by the id in last place.
                            if (entity.id == null || !dbEntities.exists(NibpRecordExistsQuery(entity))) {
                                dbEntities.insertNibpRecord(entity.toDbEntity())
                            } else {
                                dbEntities.updateNibpRecord(
                                    entity.refCode,
                                    entity.drugsInCourse,
                                    entity.comments,
                                    entity.conclusion,
                                    entity.systolicPressureResult,
                                    entity.meanPressureResult,
                                    entity.diastolicPressureResult,
                                    entity.presentedResult,

                                    entity.id!!
                                )
                            }
                        }
                    }
                }
            }
        }.exhaustive
    }

    /**
     * Reads only the first row and closes the cursor through use. Unlike executeAsOneOrNull, it
     * doesn't throw when more rows follow, and an empty result gives null.
     */
    private fun <RowType : Any> Query<RowType>.firstOrNull(): RowType? {
        return execute().use { if (it.next()) mapper(it) else null }
    }

    /**
     * Saves a list of record data elements in a single transaction
     */
    internal fun executeSaveQuery(elements: List<RecordDataElement>, recordId: UUID) {
        // An empty list returns before any transaction is opened, so no header timestamp is
        // touched.
        if (elements.isEmpty()) {
            return
        }

        // All elements and their header refreshes share one transaction, so one failing element
        // rolls back the whole list. Each element issues its own header write, stamped with the
        // time it runs. Example: three Spo2 elements cause three saves of the SPO2 header for
        // recordId.
        dbRecordData.transaction {
            // Element types without a branch throw NotImplementedError. Because it is thrown
            // inside the transaction, every element already written in this call is discarded as
            // well.
            elements.forEach { element ->
                when (element) {
                    is TempElement -> {
                        dbRecordData.saveTempEntity(element.timestamp, element.temp1, element.temp2, recordId)
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.TEMP_ELEMENT)
                    }
                    is Spo2Element -> {
                        dbRecordData.saveSpo2Entity(element.timestamp, element.value, recordId)
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.SPO2)
                    }
                    is NibpResultElement -> {
                        dbRecordData.saveNibpResult(element.toDbEntity(recordId))
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.NIBP_RESULT)
                    }
                    is PpgPulseElement -> {
                        dbRecordData.savePpgPulseEntity(element.timestamp, recordId)
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.PPG_PULSE)
                    }
                    is HrvElement -> {
                        dbRecordData.saveHrvEntity(element.timestamp, recordId)
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.HRV)
                    }
                    is DrugInfusionElement -> {
                        dbRecordData.saveDrugInfusion(element.toDbEntity(recordId))
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.DRUG_INFUSION)
                    }
                    is MonitorEventElement -> {
                        dbRecordData.saveMonitorEvent(element.toDbEntity(recordId))
                        updateRecordDataHeader(recordId = recordId, type = RecordDataType.MONITOR_EVENT)
                    }
                    else -> throw NotImplementedError()
                }
            }
        }
    }

    /**
     * Helper function to save a synchronizable and return the saved object
     */
    private fun <T : Synchronizable> saveSynchronizableEntity(entity: T): Single<T> {
        // Runs only on subscription. The passed object itself gets its id and lastModified set and
        // is then emitted, so callers still holding it see the new values. Any query failure
        // surfaces as the Single's error.
        return Single.fromCallable {
            entity.updateSyncFields(true)
            executeSaveQuery(entity)
            entity
        }
    }

    /**
     * The stored view, or null when no row matches recordId, streamType and streamId, is handed to
     * onDbHeaderLoad. Whatever header the callback returns is saved, and because also passes it
     * through unchanged, that same header is emitted.
     */
    private fun saveStreamDataHeader(
        header: StreamDataHeader,
        onDbHeaderLoad: (StreamDataHeaderView?) -> StreamDataHeader
    ): Single<StreamDataHeader> {
        return Single.fromCallable {
            onDbHeaderLoad(
                dbRecordData.loadStreamDataHeader(
                    header.recordId,
                    header.streamType,
                    header.streamId)
                    .executeAsOneOrNull()
            ).also { dbRecordData.saveStreamDataHeader(it.toDbEntity()) }
        }
    }

    /**
     * The default lastModified is evaluated on each call, so a call without one gets the time it
     * runs; the updateRecordData overloads pass their own value instead.
     */
    internal fun updateRecordDataHeader(
        recordId: UUID,
        type: RecordDataType,
        lastModified: Long = System.currentTimeMillis()
    ) {
        dbRecordData.saveRecordDataHeader(
            RecordDataHeaderEntity(
                recordId = recordId,
                recordDataType = type,
                lastModified = lastModified)
        )
    }

    /**
     * The query runs only at subscription. A null row completes the Maybe empty, because RxJava
     * treats null from fromCallable as no value.
     */
    private fun <T : Any> (() -> Query<T>).toMaybe(): Maybe<T> {
        return Maybe.fromCallable<T> {
            this().executeAsOneOrNull()
        }
    }

    /**
     * Builds an id-to-lastModified map from the pairs. If an id repeats, the later pair wins: (a,
     * 1) followed by (a, 5) gives a mapped to 5.
     */
    private fun Query<Pair<UUID, Long>>.toSyncMap(): Single<Map<UUID, Long>> {
        return Single.fromCallable {
            executeAsList().toMap()
        }
    }

    /**
     * Marks rows rather than removing them: the deleted flag is set to true along with the current
     * time for the row with this id. Both record types share one record query, so any record id is
     * covered whatever its kind.
     */
    private fun updateDeleteStatus(type: SynchronizableType, id: UUID): Completable {
        return Completable.fromAction {
            when (type) {
                SynchronizableType.PATIENT ->
                    dbEntities.updateDeleteStatusFromPatient(true, System.currentTimeMillis(), id)
                SynchronizableType.VETERINARIAN ->
                    dbEntities.updateDeleteStatusFromVeterinarian(true, System.currentTimeMillis(), id)
                SynchronizableType.ESTABLISHMENT ->
                    dbEntities.updateDeleteStatusFromEstablishment(true, System.currentTimeMillis(), id)
                SynchronizableType.ANESTHETIC_RECORD,
                SynchronizableType.NIBP_RECORD ->
                    dbEntities.updateDeleteStatusFromRecord(true, System.currentTimeMillis(), id)
            }
        }
    }

    /**
     * Collects the timestamp returned first by the NIBP query, if there is one, together with the
     * values loaded from the record's stream headers, and keeps the smallest. Example: NIBP 1000
     * and header values 1500 and 900 give 900; no NIBP result and no headers give null.
     */
    override fun calculateFirstRecordDataTime(recordId: UUID): Long? {
        return mutableListOf<Long>().apply {
            dbRecordData.loadFirstTimestampFromNibpResults(recordId).firstOrNull()?.let {
                add(it)
            }
            addAll(
                dbRecordData.loadAllStreamDataHeadersFromRecord(recordId, firstRecordStreamId)
                    .executeAsList()
                    .map { it.toLong() }
            )
        }.minOrNull()
    }

    /**
     * Deferred: the organization switch happens only when the Completable is subscribed.
     */
    override fun changeOrganization(orgId: UUID?): Completable {
        return Completable.fromAction { changeOrganizationById(orgId, this) }
    }

    /**
     * Row deletion and header refresh commit together, so the DRUG_INFUSION header time changes
     * only if the delete succeeds.
     */
    override fun deleteDrugInfusion(infusionId: UUID, recordId: UUID) : Unit {
        dbRecordData.transaction {
            dbRecordData.deleteDrugInfusion(infusionId)

            updateRecordDataHeader(recordId = recordId, type = RecordDataType.DRUG_INFUSION)
        }
    }

    override fun deleteEstablishment(id: UUID): Completable {
        return updateDeleteStatus(SynchronizableType.ESTABLISHMENT, id)
    }

    /**
     * Same pattern for HRV: the row at this timestamp for the record is removed and the HRV header
     * refreshed in one transaction.
     */
    override fun deleteHrv(timestamp: Long, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.deleteHrvEntityFromRecord(timestamp, recordId)

            updateRecordDataHeader(recordId = recordId, type = RecordDataType.HRV)
        }
    }

    /**
     * The event is removed by its own id; recordId only selects which MONITOR_EVENT header gets
     * refreshed.
     */
    override fun deleteMonitorEvent(eventId: UUID, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.deleteMonitorEvent(eventId)
            updateRecordDataHeader(recordId = recordId, type = RecordDataType.MONITOR_EVENT)
        }
    }

    @Synchronized
    override fun deleteNibpResult(timestamp: Long, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.updateDeleteStatusFromNibpResult(true, recordId, timestamp)

            updateRecordDataHeader(recordId = recordId, type = RecordDataType.NIBP_RESULT)
        }
    }

    /**
     * Entity deletes all go through updateDeleteStatus, so they set a flag on subscription rather
     * than removing rows.
     */
    override fun deletePatient(id: UUID): Completable {
        return updateDeleteStatus(SynchronizableType.PATIENT, id)
    }

    override fun deletePpgPulse(timestamp: Long, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.deletePpgPulseEntityFromRecord(timestamp, recordId)
            updateRecordDataHeader(recordId = recordId, type = RecordDataType.PPG_PULSE)
        }
    }

    /**
     * ANESTHETIC_RECORD is passed for every record, but updateDeleteStatus maps both record types
     * to the same record query, so NIBP records are flagged by this call too.
     */
    override fun deleteRecord(id: UUID): Completable {
        return updateDeleteStatus(SynchronizableType.ANESTHETIC_RECORD, id)
    }

    override fun deleteSpo2(timestamp: Long, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.deleteSpo2EntityFromRecord(timestamp, recordId)
            updateRecordDataHeader(recordId = recordId, type = RecordDataType.SPO2)
        }
    }

    /**
     * Deferred; removes the one header matching the given header's recordId, streamId and
     * streamType.
     */
    override fun deleteStreamDataHeader(header: StreamDataHeader) : Completable {
        return Completable.fromAction { deleteStreamDataHeaderFromRecord(this, header) }
    }

    /**
     * Deferred; removes every stream data header belonging to the record.
     */
    override fun deleteStreamDataHeadersFromOwner(recordId: UUID) : Completable {
        return Completable.fromAction { deleteStreamDataHeadersOfRecord(this, recordId) }
    }

    override fun deleteStreamDataHeadersFromOwnerAndType(recordId: UUID, streamType: StreamDataType) : Completable {
        return Completable.fromAction {
            dbRecordData.deleteAllStreamDataHeadersFromRecordAndType(recordId, streamType)
        }
    }

    override fun deleteTemp(timestamp: Long, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.deleteTempEntityFromRecord(timestamp, recordId)
            updateRecordDataHeader(recordId = recordId, type = RecordDataType.TEMP_ELEMENT)
        }
    }

    override fun deleteVeterinarian(id: UUID): Completable {
        return updateDeleteStatus(SynchronizableType.VETERINARIAN, id)
    }

    /**
     * A null id answers false without a query. Otherwise the record counts as having data when
     * calculateFirstRecordDataTime finds any timestamp at all.
     */
    override fun doesAnestheticRecordHasData(recordId: UUID?): Single<Boolean> {
        return if (recordId != null) {
            Single.fromCallable {
                calculateFirstRecordDataTime(recordId) != null
            }
        } else {
            Single.just(false)
        }
    }

    override fun getCurrentOrgId(): UUID? {
        return currentOrgId
    }

    /**
     * Pairs each of the record's headers with its status. Headers that are equal would collapse
     * into one map key, with the last one winning.
     */
    override fun getStreamDataStatus(recordId: UUID): Single<Map<StreamDataHeader, StreamDataStatus>> {
        return listStreamDataHeadersFromRecord(recordId).map { headers ->
            headers.map { header -> header to header.status() }.toMap()
        }
    }

    /**
     * Runs on subscription and maps each header row of the record to the model.
     */
    override fun listStreamDataHeadersFromRecord(recordId: UUID): Single<List<StreamDataHeader>> {
        return Single.fromCallable {
            dbRecordData.loadAllStreamDataHeadersFromRecord(recordId).executeAsList().map { it.toModel() }
        }
    }

    /**
     * The type alone picks the table, and T is only cast to. A type that doesn't match T therefore
     * fails with ClassCastException later, where the elements are used, not inside this call.
     */
    override fun <T : RecordDataElement> loadAllRecordData(
        type: RecordDataType,
        recordId: UUID,
        classType: KClass<out T>
    ): Single<List<T>> {
        return Single.fromCallable { loadAllRecordDataList<T>(type, this, recordId) }
    }

    /**
     * Unlike most methods here, this runs synchronously on the caller's thread. It filters by the
     * current organization, which may be null.
     */
    override fun loadAllRecordDataHeaders(): List<RecordDataHeader> {
        val orgId = getCurrentOrgId()

        return dbRecordData
            .loadAllRecordDataHeaders(orgId)
            .executeAsList()
            .map {
                it.toModel()
            }
    }

    /**
     * The organization is read inside the callable, so it is the one current at subscription time.
     */
    override fun loadAllStreamDataHeaders(): Single<List<StreamDataHeader>> {
        return Single.fromCallable { loadAllStreamDataHeaderList(this) }
    }

    /**
     * A null id completes empty without touching the database; otherwise the row, if present, is
     * mapped to the model. loadEstablishment, loadNibpRecord, loadPatient and loadVeterinarian
     * follow the same pattern.
     */
    override fun loadAnestheticRecord(id: UUID?): Maybe<AnestheticRecord> {
        return if (id == null) {
            Maybe.empty()
        } else {
            { dbEntities.loadAnestheticRecord(id) }
                .toMaybe()
                .map {
                    it.toModel()
                }
        }
    }

    /**
     * Item loads require a non-null id and map the joined row through toModel with r; a missing
     * row ends empty.
     */
    override fun loadAnestheticRecordItem(recordId: UUID): Maybe<AnestheticRecordItem> {
        return { dbEntities.loadAnestheticRecordItem(recordId) }.toMaybe().map {
            it.toModel(r)
        }
    }

    override fun loadEstablishment(id: UUID?): Maybe<Establishment> {
        return if (id == null) {
            Maybe.empty()
        } else {
            { dbEntities.loadEstablishment(id) }
                .toMaybe()
                .map {
                    it.toModel()
                }
        }
    }

    override fun loadNibpRecord(id: UUID?): Maybe<NibpRecord> {
        return if (id == null) {
            Maybe.empty()
        } else {
            { dbEntities.loadNibpRecord(id) }
                .toMaybe()
                .map {
                    it.toModel()
                }
        }
    }

    override fun loadNibpRecordItem(recordId: UUID): Maybe<NibpRecordItem> {
        return { dbEntities.loadNibpRecordItem(recordId) }.toMaybe().map {
            it.toModel(r)
        }
    }

    /**
     * A null recordId is empty, and a missing row also ends empty because fromCallable returned
     * null.
     */
    override fun loadNibpResult(
        recordId: UUID?,
        timestamp: Long
    ): Maybe<NibpResultElement> {
        return if (recordId == null) {
            Maybe.empty()
        } else {
            Maybe.fromCallable {
                dbRecordData.loadNibpResult(recordId, timestamp).executeAsOneOrNull()?.toModel()
            }
        }
    }

    /**
     * A null recordId gives an empty list rather than an error, and results flagged by
     * deleteNibpResult are excluded by the query used here.
     */
    override fun loadNibpResults(recordId: UUID?): Single<List<NibpResultElement>> {
        return if (recordId == null) {
            Single.just(emptyList())
        } else {
            Single
                .fromCallable {
                    dbRecordData.loadNonDeletedNibpResults(recordId).executeAsList()
                        .map {
                            it.toModel()
                        }
                }
        }
    }

    /**
     * Empty when no organization is selected or when the stored value comes back null. The org id
     * is read when this method is called, not at subscription.
     */
    override fun loadOrgConfiguration(config: OrgConfiguration): Maybe<String> {
        return getCurrentOrgId()?.let { orgId ->
            Maybe.fromCallable { loadOrgConfigurationValue(this, config, orgId) }
        } ?: Maybe.empty()
    }

    override fun loadPatient(id: UUID?): Maybe<Patient> {
        return if (id == null) {
            Maybe.empty()
        } else {
            { dbEntities.loadPatient(id) }
                .toMaybe()
                .map {
                    it.toModel()
                }
        }
    }

    override fun loadPatientItem(patientId: UUID): Maybe<PatientItem> {
        return { dbEntities.loadPatientItem(patientId) }.toMaybe().map {
            it.toModel(r)
        }
    }

    /**
     * executeAsOne fails the Single when no row matches, so an unknown record id arrives as an
     * error rather than as a value.
     */
    override fun loadRecordStart(recordId: UUID): Single<Long> {
        return Single.fromCallable { dbEntities.loadRecordStart(recordId).executeAsOne() }
    }

    override fun loadStreamDataHeader(
        recordId: UUID,
        streamType: StreamDataType,
        streamId: String
    ): Maybe<StreamDataHeader> {
        // The explicit StreamDataHeaderView type lets the callable return null for a missing
        // header, which ends the Maybe empty before toModel runs.
        return Maybe.fromCallable<StreamDataHeaderView> {
            loadStreamDataHeaderView(this, recordId, streamType, streamId)
        }.map {
            it.toModel()
        }
    }

    /**
     * Unlike loadAllStreamDataHeaders, this filters only by record and type and doesn't consult
     * the current organization.
     */
    override fun loadStreamDataHeadersFromRecordAndType(
        recordId: UUID,
        streamType: StreamDataType
    ): Single<List<StreamDataHeader>> {
        return Single.fromCallable { loadStreamDataHeaderListByType(this, recordId, streamType) }
    }

    /**
     * The current organization is read inside the helper at subscription time and passed to the
     * upload query.
     */
    override fun loadStreamDataHeadersToUpload(): Single<List<StreamDataHeader>> {
        return Single.fromCallable { loadStreamDataHeadersToUploadList(this) }
    }

    /**
     * With idList given, exactly those ids are loaded; with null, all rows of the current
     * organization, read at subscription. An empty idList is passed to the query as is. Each cast
     * to T is unchecked, so type must match T or a ClassCastException appears where the elements
     * are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Synchronizable> loadSynchronizableElements(
        type: SynchronizableType,
        classType: KClass<T>,
        idList: List<UUID>?
    ): Single<List<T>> {
        return Single.fromCallable {
            when (type) {
                SynchronizableType.PATIENT -> {
                    (if (idList != null) {
                        dbEntities.loadPatients(idList)
                    } else {
                        dbEntities.loadAllPatients(getCurrentOrgId())
                    }).executeAsList().map {
                        it.toModel() as T
                    }
                }
                SynchronizableType.VETERINARIAN -> {
                    (if (idList != null) {
                        dbEntities.loadVeterinarians(idList)
                    } else {
                        dbEntities.loadAllVeterinarians(getCurrentOrgId())
                    }).executeAsList().map {
                        it.toModel() as T
                    }
                }
                SynchronizableType.ESTABLISHMENT -> {
                    (if (idList != null) {
                        dbEntities.loadEstablishments(idList)
                    } else {
                        dbEntities.loadAllEstablishments(getCurrentOrgId())
                    }).executeAsList().map {
                        it.toModel() as T
                    }
                }
                SynchronizableType.ANESTHETIC_RECORD -> {
                    (if (idList != null) {
                        dbEntities.loadAnestheticRecords(idList)
                    } else {
                        dbEntities.loadAllAnestheticRecords(getCurrentOrgId())
                    }).executeAsList().map {
                        it.toModel() as T
                    }
                }
                SynchronizableType.NIBP_RECORD -> {
                    (if (idList != null) {
                        dbEntities.loadNibpRecords(idList)
                    } else {
                        dbEntities.loadAllNibpRecords(getCurrentOrgId())
                    }).executeAsList().map {
                        it.toModel() as T
                    }
                }
            }
        }
    }

    /**
     * Each branch maps rows to id and lastModified pairs, and both record kinds share
     * getRecordSyncList, differing only in the RecordType filter. The query is built now with the
     * current organization and runs when toSyncMap's Single is subscribed.
     */
    override fun loadSynchronizableElementsSyncList(syncType: SynchronizableType): Single<Map<UUID, Long>> {
        return when (syncType) {
            SynchronizableType.PATIENT -> {
                dbEntities.getPatientSyncList(getCurrentOrgId()) { id, lastModified ->
                    Pair(id, lastModified)
                }
            }
            SynchronizableType.VETERINARIAN -> {
                dbEntities.getVeterinarianSyncList(getCurrentOrgId()) { id, lastModified ->
                    Pair(id, lastModified)
                }
            }
            SynchronizableType.ESTABLISHMENT -> {
                dbEntities.getEstablishmentSyncList(getCurrentOrgId()) { id, lastModified ->
                    Pair(id, lastModified)
                }
            }
            SynchronizableType.ANESTHETIC_RECORD -> {
                dbEntities.getRecordSyncList(getCurrentOrgId(), RecordType.ANESTHETIC_RECORD) { id, lastModified ->
                    Pair(id, lastModified)
                }
            }
            SynchronizableType.NIBP_RECORD -> {
                dbEntities.getRecordSyncList(getCurrentOrgId(), RecordType.NIBP_RECORD) { id, lastModified ->
                    Pair(id, lastModified)
                }
            }
        }.toSyncMap()
    }

    /**
     * A null account id completes empty without a query; the row is emitted as stored, with no
     * model mapping.
     */
    override fun loadUserByAccountId(accountId: UUID?): Maybe<OrganizationUser> {
        if (accountId == null) {
            return Maybe.empty()
        }
        return { dbGeneral.loadUserByAccountId(accountId) }.toMaybe()
    }

    override fun loadVeterinarian(id: UUID?): Maybe<Veterinarian> {
        return if (id == null) Maybe.empty() else ({ dbEntities.loadVeterinarian(id) }).toMaybe().map {
            it.toModel()
        }
    }

    /**
     * Deferred; moveAllDataFromOrganization decides the order and scope of the moves.
     */
    override fun moveAllDataFromOneOrganizationToCurrent(fromOrg: UUID?): Completable {
        return Completable.fromAction { moveAllDataFromOrganization(this, fromOrg) }
    }

    /**
     * asObservable emits the query again whenever its tables change, and each emission is executed
     * and mapped on the given scheduler. The organization is fixed here, when the method is
     * called, so each observe method has to be called again after a switch.
     */
    override fun observeAnestheticRecords(scheduler: Scheduler): Observable<List<AnestheticRecordItem>> {
        return dbEntities.listAllNonDeletedAnestheticRecords(getCurrentOrgId()).asObservable(scheduler).map { observeAnestheticRecordList(this, it) }
    }

    override fun observeEstablishments(scheduler: Scheduler): Observable<List<Establishment>> {
        return dbEntities.listAllNonDeletedEstablishments(getCurrentOrgId()).asObservable(scheduler).map {
            it.executeAsList()
                .map { result ->
                    result.toModel()
                }
        }
    }

    override fun observeNibpRecords(scheduler: Scheduler): Observable<List<NibpRecordItem>> {
        return dbEntities.listAllNonDeletedNibpRecords(getCurrentOrgId()).asObservable(scheduler).map { observeNibpRecordList(this, it) }
    }

    override fun observePatients(scheduler: Scheduler): Observable<List<PatientItem>> {
        return dbEntities.listAllNonDeletedPatients(getCurrentOrgId()).asObservable(scheduler).map { observePatientList(this, it) }
    }

    override fun observeVeterinarians(scheduler: Scheduler): Observable<List<Veterinarian>> {
        return dbEntities.listAllNonDeletedVeterinarians(getCurrentOrgId()).asObservable(scheduler).map {
            it.executeAsList().map { result ->
                result.toModel()
            }
        }
    }

    /**
     * Local saves go through saveSynchronizableEntity and stamp lastModified with the current
     * time, unlike synchronizeElements.
     */
    override fun saveAnestheticRecord(anestheticRecord: AnestheticRecord): Single<AnestheticRecord> {
        return saveSynchronizableEntity(anestheticRecord)
    }

    @Synchronized
    override fun saveDrugInfusion(
        infusion: DrugInfusionElement,
        recordId: UUID
    ) {
        executeSaveQuery(listOf(infusion), recordId)
    }

    override fun saveEstablishment(establishment: Establishment): Single<Establishment> {
        return saveSynchronizableEntity(establishment)
    }

    @Synchronized
    override fun saveHrvElements(elements: List<HrvElement>, recordId: UUID) {
        executeSaveQuery(elements, recordId)
    }

    @Synchronized
    override fun saveMonitorEvent(
        event: MonitorEventElement,
        recordId: UUID
    ) {
        executeSaveQuery(listOf(event), recordId)
    }

    override fun saveNibpRecord(nibpRecord: NibpRecord): Single<NibpRecord> {
        return saveSynchronizableEntity(nibpRecord)
    }

    /**
     * Writes directly instead of through executeSaveQuery, with the same effect: the result and
     * its NIBP_RESULT header refresh commit in one transaction.
     */
    @Synchronized
    override fun saveNibpResult(nibpResult: NibpResultElement, recordId: UUID) {
        dbRecordData.transaction {
            dbRecordData.saveNibpResult(nibpResult.toDbEntity(recordId))

            updateRecordDataHeader(recordId = recordId, type = RecordDataType.NIBP_RESULT)
        }
    }

    override fun saveOrgConfigurations(userConfigurations: Map<OrgConfiguration, String>): Completable {
        // The current organization's configs are replaced by the map's entries (see
        // ReplaceOrgConfigurationsTransaction); the writes run when the Completable is subscribed.
        return dbGeneral.transactionWithResult(bodyWithReturn = ReplaceOrgConfigurationsTransaction(this, userConfigurations))
    }

    override fun savePatient(patient: Patient): Single<Patient> = saveSynchronizableEntity(patient)

    @Synchronized
    override fun savePpgPulseElements(elements: List<PpgPulseElement>, recordId: UUID) {
        executeSaveQuery(elements, recordId)
    }

    @Synchronized
    override fun saveSpo2Elements(elements: List<Spo2Element>, recordId: UUID) {
        executeSaveQuery(elements, recordId)
    }

    /**
     * The callback ignores the stored view, so the given header is written unchanged and then
     * emitted.
     */
    override fun saveStreamDataHeader(header: StreamDataHeader) : Single<StreamDataHeader> {
        return saveStreamDataHeader(header) { header }
    }

    @Synchronized
    override fun saveTempElements(elements: List<TempElement>, recordId: UUID) {
        executeSaveQuery(elements, recordId)
    }

    /**
     * Deferred; emits the same user object after the write.
     */
    override fun saveUser(user: OrganizationUser): Single<OrganizationUser> {
        return Single.fromCallable {
            dbGeneral.saveUser(user)
            user
        }
    }

    override fun saveVeterinarian(veterinarian: Veterinarian): Single<Veterinarian> = saveSynchronizableEntity(veterinarian)

    /**
     * Empty input short-circuits without a callable. Each element is saved on its own with its
     * incoming lastModified kept, and a thrown Exception becomes Failed for that id while the loop
     * goes on, so the result holds one entry per element in input order. The id!! holds because
     * updateSyncFields runs first and assigns an id.
     */
    override fun <T : Synchronizable> synchronizeElements(elementsList: List<T>) : Single<List<DatabaseSaveResult>> {
        return if (elementsList.isEmpty()) {
            Single.just(emptyList())
        } else {
            Single.fromCallable {
                elementsList.map { element ->
                    try {
                        element.updateSyncFields(false)
                        executeSaveQuery(element)
                        DatabaseSaveResult.Success(element.id!!)
                    } catch (e: Exception) {
                        DatabaseSaveResult.Failed(element.id!!, e)
                    }
                }
            }
        }
    }

    /**
     * Performs the same write as saveStreamDataHeader, keeping the given header as is.
     */
    override fun synchronizeStreamDataHeader(header: StreamDataHeader) : Single<StreamDataHeader> {
        return saveStreamDataHeader(header) { header }
    }

    /**
     * Each header is saved through synchronizeStreamDataHeaderSingle, whose Singles never error,
     * so one failure doesn't stop the others. Successes are filtered out and only the throwables
     * are collected. Example: three headers where the second fails give a one-element list, and
     * all succeeding gives an empty list.
     */
    override fun synchronizeStreamDataHeaders(headers: List<StreamDataHeader>): Single<List<Throwable>> {
        return Flowable
            .fromIterable(headers)
            .flatMapSingle { header -> synchronizeStreamDataHeaderSingle(this, header) }
            .filter {
                it.error != null
            }
            .map { it.error!! }
            .toList()
    }

    @Synchronized
    override fun <T : RecordDataElement> updateRecordData(
        recordId: UUID,
        type: RecordDataType,
        dataList: List<T>,
        lastModified: Long,
        shouldDeletePreviousData: Boolean
    ) : Single<DatabaseSaveResult> {
        return Single.fromCallable {
            try {
                // Deleting old data, inserting the new list and stamping the header commit
                // together. If any step throws, all of it rolls back and the caller gets Failed
                // instead of an error signal.
                // With shouldDeletePreviousData false, the new elements are added on top of
                // whatever rows already exist for this record and type. The caller's lastModified
                // overwrites the timestamp that executeSaveQuery set for each element, so the
                // header ends with the caller's value, not the current time.
                dbRecordData.transaction(body = RecordDataDeleteAndSaveAction(
                    shouldDeletePreviousData, type, this, recordId, dataList, lastModified))
                DatabaseSaveResult.Success(recordId)
            } catch (e: Exception) {
                DatabaseSaveResult.Failed(recordId, e)
            }
        }
    }

    /**
     * Unlike the list overload, a failure here isn't caught, so the Single errors.
     * executeSaveQuery opens its own transaction nested inside this one. The header is then
     * written again with the caller's lastModified, replacing the time executeSaveQuery stamped.
     */
    override fun <T : RecordDataElement> updateRecordData(
        recordId: UUID,
        type: RecordDataType,
        element: T,
        lastModified: Long
    ): Single<T> {
        return Single.fromCallable {
            // saved is assigned only when the transaction body reaches its end; the cast
            // afterwards then emits element.
            var saved: T? = null
            dbRecordData.transaction {
                executeSaveQuery(listOf(element), recordId)

                updateRecordDataHeader(recordId = recordId, type = type, lastModified = lastModified)

                saved = element
            }
            saved as T
        }
    }

    companion object {
        @JvmStatic
        fun observeAnestheticRecordList(connector: ClientDatabaseConnector, query: Query<AnestheticRecordEntityItem>): List<AnestheticRecordItem> {
            // Called on each emission of an observed query: runs it and maps every row to an item
            // through r, just as the patient and NIBP versions below do.
            return query.executeAsList().map { result ->
                toAnestheticRecordItem(connector, result)
            }
        }

        @JvmStatic
        fun toAnestheticRecordItem(connector: ClientDatabaseConnector, result: AnestheticRecordEntityItem): AnestheticRecordItem = result.toModel(connector.r)

        @JvmStatic
        fun observeNibpRecordList(connector: ClientDatabaseConnector, query: Query<NibpRecordEntityItem>): List<NibpRecordItem> {
            return query.executeAsList().map { result ->
                toNibpRecordItem(connector, result)
            }
        }

        @JvmStatic
        fun toNibpRecordItem(connector: ClientDatabaseConnector, result: NibpRecordEntityItem): NibpRecordItem = result.toModel(connector.r)

        @JvmStatic
        fun observePatientList(connector: ClientDatabaseConnector, query: Query<PatientEntityItem>): List<PatientItem> {
            return query.executeAsList()
                .map { result ->
                    toPatientItem(connector, result)
                }
        }

        @JvmStatic
        fun toPatientItem(connector: ClientDatabaseConnector, result: PatientEntityItem): PatientItem = result.toModel(connector.r)

        /**
         * StreamDataHeaderSaveResult is a marker type, because a Flowable cannot carry null.
         */
        @JvmStatic
        fun synchronizeStreamDataHeaderSingle(connector: ClientDatabaseConnector, header: StreamDataHeader): Single<StreamDataHeaderSaveResult> {
            // A success maps to a result with no error and a failure to one holding the throwable,
            // so this Single never signals an error itself.
            return connector.synchronizeStreamDataHeader(header)
                    .map { StreamDataHeaderSaveResult() }
                    .onErrorReturn { StreamDataHeaderSaveResult(it) }
        }

        @JvmStatic
        fun changeOrganizationById(orgId: UUID?, connector: ClientDatabaseConnector) = with(connector) {
            // A non-null id gets an Organization row inserted when none exists yet, before
            // becoming current. A null id clears the selection without touching the database. The
            // check and the insert are separate statements outside any transaction.
            if (orgId != null && dbGeneral.loadOrganization(orgId).executeAsOneOrNull() == null) {
                dbGeneral.insertOrganization(Organization(orgId))
            }
            currentOrgId = orgId
        }

        @JvmStatic
        fun deleteStreamDataHeaderFromRecord(connector: ClientDatabaseConnector, header: StreamDataHeader) {
            connector.dbRecordData.deleteStreamDataHeaderFromRecord(
                header.recordId,
                header.streamId,
                header.streamType
            )
        }

        @JvmStatic
        fun deleteStreamDataHeadersOfRecord(connector: ClientDatabaseConnector, recordId: UUID) {
            connector.dbRecordData.deleteAllStreamDataHeadersFromRecord(recordId)
        }

        @JvmStatic
        fun loadAllStreamDataHeaderList(connector: ClientDatabaseConnector): List<StreamDataHeader> = with(connector) {
            // The organization is read when this runs, which for loadAllStreamDataHeaders is at
            // subscription time.
            dbRecordData.loadAllStreamDataHeaders(getCurrentOrgId()).executeAsList().map {
                it.toModel()
            }
        }

        @JvmStatic
        fun loadStreamDataHeadersToUploadList(connector: ClientDatabaseConnector): List<StreamDataHeader> = with(connector) {
            dbRecordData.loadStreamDataHeadersToUpload(getCurrentOrgId()).executeAsList().map {
                it.toModel()
            }
        }

        @JvmStatic
        fun moveAllDataFromOrganization(connector: ClientDatabaseConnector, fromOrg: UUID?) = with(connector) {
            // Four separate statements outside any transaction, each taking the current
            // organization first and fromOrg second for one kind of row. If a later statement
            // throws, the earlier moves stay applied.
            dbGeneral.moveAllPatientsFromOrg(getCurrentOrgId(), fromOrg)
            dbGeneral.moveAllVeterinariansFromOrg(getCurrentOrgId(), fromOrg)
            dbGeneral.moveAllEstablishmentsFromOrg(getCurrentOrgId(), fromOrg)
            dbGeneral.moveAllRecordsFromOrg(getCurrentOrgId(), fromOrg)
        }

        @JvmStatic
        fun loadStreamDataHeaderListByType(connector: ClientDatabaseConnector, recordId: UUID, streamType: StreamDataType): List<StreamDataHeader> {
            return connector.dbRecordData.loadStreamDataHeadersFromRecordAndType(
                recordId,
                streamType
            ).executeAsList().map {
                it.toModel()
            }
        }

        @JvmStatic
        fun loadOrgConfigurationValue(connector: ClientDatabaseConnector, config: OrgConfiguration, orgId: UUID): String? {
            // A missing row gives null, which loadOrgConfiguration's Maybe turns into an empty
            // result.
            return connector.dbGeneral.loadOrgConfiguration(config, orgId, NullToEmptyString)
                    .executeAsOneOrNull()
        }

        @JvmStatic
        fun loadStreamDataHeaderView(connector: ClientDatabaseConnector, recordId: UUID, streamType: StreamDataType, streamId: String): StreamDataHeaderView? {
            return connector.dbRecordData.loadStreamDataHeader(
                recordId,
                streamType,
                streamId)
                .executeAsOneOrNull()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : RecordDataElement> loadAllRecordDataList(type: RecordDataType, connector: ClientDatabaseConnector, recordId: UUID): List<T> = with(connector) {
            // Each data type reads its own table for the record, and UNKNOWN returns an empty list
            // without a query. All the casts to T are unchecked.
            when (type) {
                RecordDataType.HRV -> {
                    // HRV and PPG rows are passed to the element constructors instead of going
                    // through toModel.
                    dbRecordData.loadAllHrvEntitiesFromRecord(recordId).executeAsList().map {
                        HrvElement(it) as T
                    }
                }
                RecordDataType.PPG_PULSE -> {
                    dbRecordData.loadAllPpgPulseEntitiesFromRecord(recordId).executeAsList().map {
                        PpgPulseElement(it) as T
                    }
                }
                RecordDataType.SPO2 -> {
                    // Spo2 rows map straight to Spo2Element through Spo2ElementFactory, so no
                    // toModel step is needed.
                    dbRecordData.loadAllSpo2EntitiesFromRecord(recordId, Spo2ElementFactory).executeAsList().map {
                        it as T
                    }
                }
                RecordDataType.NIBP_RESULT -> {
                    dbRecordData.loadAllNibpResultsFromRecord(recordId).executeAsList().map {
                        it.toModel() as T
                    }
                }
                RecordDataType.TEMP_ELEMENT -> {
                    dbRecordData.loadAllTempEntitiesFromRecord(recordId).executeAsList().map {
                        it.toModel() as T
                    }
                }
                RecordDataType.MONITOR_EVENT -> {
                    dbRecordData.loadAllMonitorEventsFromRecord(recordId).executeAsList().map {
                        it.toModel() as T
                    }
                }
                RecordDataType.DRUG_INFUSION -> {
                    dbRecordData.loadAllDrugInfusionsFromRecord(recordId).executeAsList().map {
                        it.toModel() as T
                    }
                }
                RecordDataType.UNKNOWN -> emptyList()
            }
        }

        /**
         * Builds the database with one adapter set per table. Adapter arguments are positional, so
         * each list must follow its table's column order; tables with several UUID columns take
         * UuidAdapter once for each.
         */
        fun createDatabaseTransacter(driver: SqlDriver) : DatabaseMonitor {
            return DatabaseMonitor.invoke(
                driver,
                AnestheticRecordEntity.Adapter(
                    UuidAdapter,
                    AsaAdapter,
                    UuidAdapter,
                    UuidAdapter,
                    HydrationAdapter,
                    PainAdapter,
                    PatientStateAdapter,
                    UuidAdapter,
                    VentilationAdapter),
                DbVersion.Adapter(DbVersionAdapter),
                DrugCombinationEntity.Adapter(IntListToStringAdapter),
                DrugEntity.Adapter(IntListToStringAdapter, DrugDosageUnitAdapter),
                DrugInfusionEntity.Adapter(
                    UuidAdapter,
                    UuidAdapter,
                    LegacyDrugConcentrationUnitAdapter,
                    LegacyDrugConcentrationUnitAdapter,
                    InfusionTimeUnitAdapter,
                    DrugDosageUnitAdapter),
                EstablishmentEntity.Adapter(UuidAdapter, UuidAdapter),
                HrvEntity.Adapter(UuidAdapter),
                MonitorEventEntity.Adapter(
                    UuidAdapter,
                    EventTypeAdapter,
                    UuidAdapter),
                NibpRecordEntity.Adapter(UuidAdapter),
                NibpResultEntity.Adapter(UuidAdapter),
                OrgConfigurationEntity.Adapter(UuidAdapter, OrgConfigurationAdapter),
                Organization.Adapter(UuidAdapter),
                OrganizationUser.Adapter(UuidAdapter, UuidAdapter),
                PatientEntity.Adapter(UuidAdapter, GenderAdapter, UuidAdapter),
                PpgPulseEntity.Adapter(UuidAdapter),
                RecordDataHeaderEntity.Adapter(
                    UuidAdapter,
                    RecordDataTypeAdapter),
                RecordEntity.Adapter(
                    UuidAdapter,
                    RecordTypeAdapter,
                    UuidAdapter,
                    UuidAdapter,
                    UuidAdapter,
                    UuidAdapter),
                Spo2Entity.Adapter(UuidAdapter),
                StreamDataHeaderEntity.Adapter(
                    UuidAdapter,
                    StreamDataTypeAdapter),
                TempEntity.Adapter(UuidAdapter),
                VeterinarianEntity.Adapter(UuidAdapter, UuidAdapter))
        }
    }
}
