/*
 * Declares the persistence contract for patients, veterinarians, establishments, users, anesthetic
 * and NIBP records, their data elements, stream data headers, organization settings and
 * synchronization. Most calls return RxJava types: a Maybe for a lookup that can end empty, a
 * Single for exactly one value, a Completable for success or error only, and an Observable for
 * lists emitted on a Scheduler the caller supplies. A few calls return plain values or Unit and so
 * run synchronously for the caller. Record data elements are addressed by a record id plus either
 * a timestamp or an element UUID.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import java.util.UUID
import kotlin.reflect.KClass
import vet.inpulse.coremonitor.cloud.DatabaseSaveResult
import vet.inpulse.coremonitor.database.OrganizationUser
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
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.TempElement
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamDataStatus

interface DatabaseConnector {

    /**
     * List overload of updateRecordData. Unlike the single-element overload further down, it
     * reports a DatabaseSaveResult instead of returning the element. The shouldDeletePreviousData
     * flag chooses whether data of this type already stored for the record is removed first.
     */
    fun <T : RecordDataElement> updateRecordData(recordId: UUID, type: RecordDataType, dataList: List<T>, lastModified: Long, shouldDeletePreviousData: Boolean): Single<DatabaseSaveResult>

    // Stream data management
    fun saveStreamDataHeader(header: StreamDataHeader): Single<StreamDataHeader>
    /**
     * A header is identified by record id, stream type and stream id together. An empty Maybe
     * means that no header matched.
     */
    fun loadStreamDataHeader(recordId: UUID, streamType: StreamDataType, streamId: String): Maybe<StreamDataHeader>
    fun listStreamDataHeadersFromRecord(recordId: UUID): Single<List<StreamDataHeader>>
    /**
     * Narrows the per-record listing to one stream type, and returns the result as a list inside a
     * Single rather than as a Maybe.
     */
    fun loadStreamDataHeadersFromRecordAndType(recordId: UUID, streamType: StreamDataType): Single<List<StreamDataHeader>>
    fun deleteStreamDataHeader(header: StreamDataHeader): Completable
    /**
     * Deletes by owning record, either all stream types or only one. Completion or error is the
     * only signal.
     */
    fun deleteStreamDataHeadersFromOwner(recordId: UUID): Completable
    fun deleteStreamDataHeadersFromOwnerAndType(recordId: UUID, streamType: StreamDataType): Completable

    /**
     * Batch synchronization returns a list of DatabaseSaveResult instead of a single outcome.
     */
    fun <T : Synchronizable> synchronizeElements(elementsList: List<T>): Single<List<DatabaseSaveResult>>
    fun synchronizeStreamDataHeader(header: StreamDataHeader): Single<StreamDataHeader>
    /**
     * Errors come back as values in a list of Throwable inside the Single, so the caller has to
     * inspect the list rather than rely on the Single failing.
     */
    fun synchronizeStreamDataHeaders(headers: List<StreamDataHeader>): Single<List<Throwable>>

    /**
     * Maps element UUIDs to a Long for one synchronizable type. The same UUIDs can be passed as
     * the idList of loadSynchronizableElements.
     */
    fun loadSynchronizableElementsSyncList(syncType: SynchronizableType): Single<Map<UUID, Long>>
    /**
     * classType supplies the runtime class for T, because generic types are erased on the JVM.
     * idList is nullable.
     */
    fun <T : Synchronizable> loadSynchronizableElements(type: SynchronizableType, classType: KClass<T>, idList: List<UUID>?): Single<List<T>>

    /**
     * Load methods here accept a nullable id and return a Maybe, while the matching delete methods
     * require a non-null id.
     */
    fun loadPatient(id: UUID?): Maybe<Patient>
    fun loadPatientItem(patientId: UUID): Maybe<PatientItem>
    fun savePatient(patient: Patient): Single<Patient>
    fun deletePatient(id: UUID): Completable

    fun loadVeterinarian(id: UUID?): Maybe<Veterinarian>
    fun saveVeterinarian(veterinarian: Veterinarian): Single<Veterinarian>
    fun deleteVeterinarian(id: UUID): Completable

    fun loadEstablishment(id: UUID?): Maybe<Establishment>
    fun saveEstablishment(establishment: Establishment): Single<Establishment>
    fun deleteEstablishment(id: UUID): Completable

    /**
     * Records have an Item form keyed by record id and a full form keyed by a nullable id.
     * Deletion goes through deleteRecord.
     */
    fun loadAnestheticRecordItem(recordId: UUID): Maybe<AnestheticRecordItem>
    fun loadAnestheticRecord(id: UUID?): Maybe<AnestheticRecord>
    fun saveAnestheticRecord(anestheticRecord: AnestheticRecord): Single<AnestheticRecord>
    fun deleteRecord(id: UUID): Completable

    fun loadUserByAccountId(accountId: UUID?): Maybe<OrganizationUser>
    fun saveUser(user: OrganizationUser): Single<OrganizationUser>

    /**
     * Reads one configuration value as a String. saveOrgConfigurations writes many values at once
     * from a map of configuration to value.
     */
    fun loadOrgConfiguration(config: OrgConfiguration): Maybe<String>
    fun saveOrgConfigurations(userConfigurations: Map<OrgConfiguration, String>): Completable
    /**
     * Accepts a null organization id. getCurrentOrgId, below it, returns synchronously and can
     * also be null.
     */
    fun changeOrganization(orgId: UUID?): Completable
    fun getCurrentOrgId(): UUID?
    fun moveAllDataFromOneOrganizationToCurrent(fromOrg: UUID?): Completable

    /**
     * Each observe method takes the Scheduler to use and emits whole lists rather than single
     * items.
     */
    fun observePatients(scheduler: Scheduler): Observable<List<PatientItem>>
    fun observeVeterinarians(scheduler: Scheduler): Observable<List<Veterinarian>>
    fun observeEstablishments(scheduler: Scheduler): Observable<List<Establishment>>

    /**
     * Single-element overload: it has no delete flag and returns the element itself in a Single
     * instead of a DatabaseSaveResult.
     */
    fun <T : RecordDataElement> updateRecordData(recordId: UUID, type: RecordDataType, element: T, lastModified: Long): Single<T>

    /**
     * classType is declared as out T, so a subtype's class can be passed in while elements are
     * typed as T.
     */
    fun <T : RecordDataElement> loadAllRecordData(type: RecordDataType, recordId: UUID,classType: KClass<out T>): Single<List<T>>

    /**
     * Reads the record start as a Single. calculateFirstRecordDataTime, by contrast, is
     * synchronous and returns null when it has no time to give.
     */
    fun loadRecordStart(recordId: UUID): Single<Long>
    fun calculateFirstRecordDataTime(recordId: UUID): Long?

    fun saveDrugInfusion(infusion: DrugInfusionElement, recordId: UUID)
    /**
     * These save and delete calls return Unit, so they give no completion signal and no error
     * stream. Infusions and events are deleted by UUID, and the other elements by timestamp within
     * a record.
     */
    fun saveMonitorEvent(event: MonitorEventElement, recordId: UUID)
    fun saveNibpRecord(nibpRecord: NibpRecord): Single<NibpRecord>
    fun loadNibpRecord(id: UUID?): Maybe<NibpRecord>
    fun loadNibpRecordItem(recordId: UUID): Maybe<NibpRecordItem>
    fun saveNibpResult(nibpResult: NibpResultElement, recordId: UUID)
    /**
     * Both NIBP result lookups accept a nullable record id. A single result is found by record id
     * together with timestamp.
     */
    fun loadNibpResults(recordId: UUID?): Single<List<NibpResultElement>>
    fun loadNibpResult(recordId: UUID?, timestamp: Long): Maybe<NibpResultElement>
    fun deleteNibpResult(timestamp: Long, recordId: UUID)
    fun saveTempElements(elements: List<TempElement>, recordId: UUID)
    fun saveSpo2Elements(elements: List<Spo2Element>, recordId: UUID)
    fun savePpgPulseElements(elements: List<PpgPulseElement>, recordId: UUID)
    fun saveHrvElements(elements: List<HrvElement>, recordId: UUID)
    fun observeAnestheticRecords(scheduler: Scheduler): Observable<List<AnestheticRecordItem>>
    fun observeNibpRecords(scheduler: Scheduler): Observable<List<NibpRecordItem>>
    /**
     * Gives the answer as a Single<Boolean> for a nullable record id.
     */
    fun doesAnestheticRecordHasData(recordId: UUID?): Single<Boolean>
    fun deleteDrugInfusion(infusionId: UUID, recordId: UUID)
    fun deleteMonitorEvent(eventId: UUID, recordId: UUID)
    fun deleteTemp(timestamp: Long, recordId: UUID)
    fun deleteSpo2(timestamp: Long, recordId: UUID)
    fun deletePpgPulse(timestamp: Long, recordId: UUID)
    fun deleteHrv(timestamp: Long, recordId: UUID)

    /**
     * Pairs each stream data header of the record with its status.
     */
    fun getStreamDataStatus(recordId: UUID): Single<Map<StreamDataHeader, StreamDataStatus>>

    fun loadAllStreamDataHeaders(): Single<List<StreamDataHeader>>
    /**
     * Returns a subset chosen by the implementation, in the same list form as
     * loadAllStreamDataHeaders.
     */
    fun loadStreamDataHeadersToUpload(): Single<List<StreamDataHeader>>

    /**
     * Synchronous and not wrapped in an Rx type, unlike the other bulk loads.
     */
    fun loadAllRecordDataHeaders(): List<RecordDataHeader>
}
