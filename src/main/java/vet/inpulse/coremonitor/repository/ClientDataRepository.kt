/*
 * Combines a database connector, a stream storage controller and a static data connector into one
 * repository object by Kotlin interface delegation, and builds composed loads on top of them. Most
 * overrides pass straight to one delegate, while the added methods chain RxJava calls across the
 * delegates to assemble a patient with species and breed, the drug catalogue as single and
 * combined items, and a full anesthetic record with its monitoring series. Each series comes from
 * stream files when the record has stream headers of that type, and from per-sample record data
 * when it has none. Stream reads check completeness first, so an incomplete stream fails the whole
 * load instead of giving partial data. The public companion helpers take the repository as an
 * argument and are @JvmStatic, so Java can call them as static methods.
 */
package vet.inpulse.coremonitor.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.UUID

import kotlin.reflect.KClass

import vet.inpulse.coremonitor.cloud.DatabaseSaveResult
import vet.inpulse.coremonitor.cloud.StreamFileInfo
import vet.inpulse.coremonitor.cloud.StreamInfo
import vet.inpulse.coremonitor.domain.AnestheticRecordItem
import vet.inpulse.coremonitor.domain.PatientItem
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.DrugInfusionElement
import vet.inpulse.coremonitor.model.DrugItem
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.model.FullPatient
import vet.inpulse.coremonitor.model.AnestheticRecord
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.HrvElement
import vet.inpulse.coremonitor.model.MonitorEventElement
import vet.inpulse.coremonitor.model.NibpResultElement
import vet.inpulse.coremonitor.model.PpgPulseElement
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Spo2Element
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.TempElement
import vet.inpulse.coremonitor.model.Veterinarian
import vet.inpulse.coremonitor.report.anesthetic_record.FullAnestheticRecord
import vet.inpulse.coremonitor.streams.EcgPulseStreamHeader
import vet.inpulse.coremonitor.streams.EcgPulseStreamReader
import vet.inpulse.coremonitor.streams.EcgPulseStreamWriter
import vet.inpulse.coremonitor.streams.Spo2Sample
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamDataStatus
import vet.inpulse.coremonitor.streams.TempSample
import vet.inpulse.coremonitor.streams.TempStreamHeader
import vet.inpulse.coremonitor.streams.TempStreamReader
import vet.inpulse.coremonitor.streams.TempStreamWriter

import kotlin.Pair

/**
 * Interface methods not overridden below go straight to the delegate named in their by clause.
 * Each explicit override that follows forwards to that same delegate, so its behaviour matches
 * plain delegation. Members such as loadPatient, loadBreed and loadAllRecordData, used further
 * down, reach this object only through delegation.
 */
class ClientDataRepository(val dbConnector: DatabaseConnector,
                           val streamingController: StreamingController,
                           val staticDataConnector: StaticDataDatabaseConnector) :
    DatabaseConnector by dbConnector,
    StreamingController by streamingController,
    StaticDataDatabaseConnector by staticDataConnector {

    override fun loadAllStreamDataHeaders(): Single<List<StreamDataHeader>> {
        return dbConnector.loadAllStreamDataHeaders()
    }

    override fun <T : Synchronizable> synchronizeElements(elementsList: List<T>): Single<List<DatabaseSaveResult>> {
        return dbConnector.synchronizeElements(elementsList)
    }

    override fun synchronizeStreamDataHeader(header: StreamDataHeader): Single<StreamDataHeader> {
        return dbConnector.synchronizeStreamDataHeader(header)
    }

    override fun synchronizeStreamDataHeaders(headers: List<StreamDataHeader>): Single<List<Throwable>> {
        return dbConnector.synchronizeStreamDataHeaders(headers)
    }

    /**
     * Batch overload: unlike the single-element overload below, it carries
     * shouldDeletePreviousData and yields a DatabaseSaveResult instead of the element.
     */
    override fun <T : RecordDataElement> updateRecordData(recordId: UUID, type: RecordDataType, dataList: List<T>, lastModified: Long, shouldDeletePreviousData: Boolean): Single<DatabaseSaveResult> {
        return dbConnector.updateRecordData(recordId, type, dataList, lastModified, shouldDeletePreviousData)
    }

    override fun <T : RecordDataElement> updateRecordData(recordId: UUID, type: RecordDataType, element: T, lastModified: Long): Single<T> {
        return dbConnector.updateRecordData(recordId, type, element, lastModified)
    }

    /**
     * id may be null and is passed on unchanged, so any handling of a null id belongs to the
     * connector.
     */
    override fun loadVeterinarian(id: UUID?): Maybe<Veterinarian> {
        return dbConnector.loadVeterinarian(id)
    }

    override fun observeEstablishments(scheduler: Scheduler): Observable<List<Establishment>> {
        return dbConnector.observeEstablishments(scheduler)
    }

    override fun observeVeterinarians(scheduler: Scheduler): Observable<List<Veterinarian>> {
        return dbConnector.observeVeterinarians(scheduler)
    }

    override fun <T : Synchronizable> loadSynchronizableElements(type: SynchronizableType, classType: KClass<T>, idList: List<UUID>?): Single<List<T>> {
        return dbConnector.loadSynchronizableElements(type, classType, idList)
    }

    /**
     * Readers come wrapped in Maybe; the companion loaders turn an empty Maybe into an error with
     * toSingle.
     */
    override fun ecgPulseStreamReader(recordId: UUID, streamId: String): Maybe<EcgPulseStreamReader> {
        return streamingController.ecgPulseStreamReader(recordId, streamId)
    }

    /**
     * Writers, unlike readers, are returned directly, with no reactive wrapper.
     */
    override fun ecgPulseStreamWriter(header: EcgPulseStreamHeader, recordId: UUID, streamId: String): EcgPulseStreamWriter {
        return streamingController.ecgPulseStreamWriter(header, recordId, streamId)
    }

    override fun tempStreamReader(recordId: UUID, streamId: String): Maybe<TempStreamReader> {
        return streamingController.tempStreamReader(recordId, streamId)
    }

    /**
     * Called by checkIfStreamsAreAvailableLocally and by every stream-based loader in the
     * companion before a reader is opened.
     */
    override fun isStreamComplete(header: StreamDataHeader): Single<Boolean> {
        return streamingController.isStreamComplete(header)
    }

    override fun tempStreamWriter(header: TempStreamHeader, recordId: UUID, streamId: String): TempStreamWriter {
        return streamingController.tempStreamWriter(header, recordId, streamId)
    }

    override fun copyStream(recordId: UUID, type: StreamDataType, streamId: String, destBaseFolder: File): Completable {
        return streamingController.copyStream(recordId, type, streamId, destBaseFolder)
    }

    override fun deleteStream(recordId: UUID, type: StreamDataType, streamId: String): Completable {
        return streamingController.deleteStream(recordId, type, streamId)
    }

    override fun deleteStreams(recordId: UUID, type: StreamDataType): Completable {
        return streamingController.deleteStreams(recordId, type)
    }

    override fun getStreamFolder(recordId: UUID, streamType: StreamDataType): File {
        return streamingController.getStreamFolder(recordId, streamType)
    }

    override fun getStreamSize(recordId: UUID, type: StreamDataType, streamId: String): Int {
        return streamingController.getStreamSize(recordId, type, streamId)
    }

    override fun listAllStreamsByType(type: StreamDataType): Single<List<StreamInfo>> {
        return streamingController.listAllStreamsByType(type)
    }

    override fun listStreamFiles(recordId: UUID, type: StreamDataType, streamId: String): Single<List<StreamFileInfo>> {
        return streamingController.listStreamFiles(recordId, type, streamId)
    }

    // Fails when a stream marked as locally available is not complete on disk
    fun checkIfStreamsAreAvailableLocally(headerMap: Map<StreamDataHeader, StreamDataStatus>): Single<Map<StreamDataHeader, StreamDataStatus>> {
        // Once every checked stream is complete, the input map itself is emitted unchanged. An
        // empty map, or one with no entry in the two checked statuses, passes straight through,
        // and entries with any other status are never checked.
        return Observable
                .fromIterable(headerMap.entries)
                .filter { it.value == StreamDataStatus.FULLY_SYNCHRONIZED || it.value == StreamDataStatus.LOCAL_ONLY }
                .flatMapSingle { (header, status) ->
                    return@flatMapSingle isStreamComplete(header).flatMap { isComplete ->
                        return@flatMap if (isComplete) {
                            // ignoreElements drops this pair below; only completion or error
                            // matters.
                            Single.just(Pair(header, status))
                        } else {
                            // flatMapSingle subscribes to every check without waiting for the
                            // previous one, so whichever incomplete stream reports first ends the
                            // chain with this error.
                            Single.error(IllegalStateException("Stream header [$header] has status $status, but the actual stream is not available locally!"))
                        }
                    }
                }
                .ignoreElements()
                .andThen(Single.just(headerMap))
    }

    override fun getCurrentOrgId(): UUID? =
        dbConnector.getCurrentOrgId()
    /**
     * Read through on every access, so the value always matches the controller's current
     * baseFolder.
     */
    override val baseFolder: File
        get() = streamingController.baseFolder

    /**
     * Synchronous and nullable, whereas loadDbVersions below returns all versions together as a
     * Single map.
     */
    override fun loadDbVersion(type: DbVersionType): Int? {
        return staticDataConnector.loadDbVersion(type)
    }

    override fun loadDbVersions(): Single<Map<DbVersionType, Int>> {
        return staticDataConnector.loadDbVersions()
    }

    override fun changeOrganization(orgId: UUID?): Completable {
        return dbConnector.changeOrganization(orgId)
    }

    override fun moveAllDataFromOneOrganizationToCurrent(fromOrg: UUID?): Completable {
        return dbConnector.moveAllDataFromOneOrganizationToCurrent(fromOrg)
    }

    override fun loadPatientItem(patientId: UUID): Maybe<PatientItem> {
        return dbConnector.loadPatientItem(patientId)
    }

    override fun loadAnestheticRecordItem(recordId: UUID): Maybe<AnestheticRecordItem> {
        return dbConnector.loadAnestheticRecordItem(recordId)
    }

    /**
     * Every path passed in starts with a slash, so it resolves from the classpath root. A missing
     * resource throws FileNotFoundException at once instead of returning null, and the caller owns
     * the returned stream and must close it.
     */
    private fun getResource(resourcePath: String): InputStream {
        return ClientDataRepository::class.java.getResourceAsStream(resourcePath)
            ?: throw FileNotFoundException("Resource file not found: $resourcePath")
    }

    /**
     * Picks a bundled image by species number. Null picks the no-image file, 1, 2 and 3 each pick
     * a dedicated avatar, and any other value, for example 0 or 7, picks the generic other avatar.
     * The call is synchronous and throws if the chosen image is not packaged.
     */
    fun getSpeciesAvatar(species: Int?): InputStream {
        val assetPath = when (species) {
            null -> "/images/no_image.png"
            1 -> "/images/avatar/ic_dog_avatar.png"
            2 -> "/images/avatar/ic_cat_avatar.png"
            3 -> "/images/avatar/ic_horse_avatar.png"
            else -> "/images/avatar/ic_other_avatar.png"
        }
        return getResource(assetPath)
    }

    /**
     * Builds the patient in three steps: load, add species, add breed. An absent patient makes the
     * whole result empty, while an absent species or breed leaves that field unset by this code
     * and keeps the patient. Errors from any lookup are not caught here, unlike the getOrNull
     * lookups used for anesthetic records.
     */
    fun loadFullPatient(id: UUID?): Maybe<FullPatient> {
        return loadPatient(id)
                .map { FullPatient(it) }
                .flatMap { fullPatient ->
                    loadSpecies(fullPatient.patient.speciesId).map {
                        // If no species is found, switchIfEmpty keeps the bare patient, so the
                        // breed step still runs.
                        withSpecies(fullPatient, it)
                    }.switchIfEmpty(Maybe.just(fullPatient))
                }
                .flatMap { attachBreed(this, it) }
    }

    /**
     * Returns every single drug item followed by every combination item, built only from active
     * drugs. Combinations are matched against the filtered list, so an inactive member drug is
     * left out. For example, with active A in classification 1 and inactive B, a combination of A
     * and B gives Single(A) and a Combined holding only A. A combination of inactive drugs alone
     * gets an empty member list.
     */
    fun listAllDrugItems(): Single<List<DrugItem>> {
        // Carries the three loads through the zips. Its defaults let the first step fill only the
        // drug list, and the destructuring in the final map depends on its component order.
        data class Drugs(val drugs: List<Drug>,
                         val classifications: List<Drug.Classification> = emptyList(),
                         val combinations: List<DrugCombination> = emptyList())

        fun Single<List<Drug>>.onlyActiveDrugs(): Single<Drugs> {
            return map { allDrugs -> Drugs(allDrugs.filter { it.isActive }) }
        }

        // Attaches only the classifications whose id appears in this drug's classificationIds; ids
        // with no matching classification are skipped.
        fun Drug.toSingleItem(classifications: List<Drug.Classification>): DrugItem.Single {
            return DrugItem.Single(this, classifications.filter { this.classificationIds.contains(it.id) })
        }

        // zipWith waits for both sides, so the list is emitted only after all three loads succeed,
        // and an error in any of them fails the whole result.
        return loadDrugs()
                .onlyActiveDrugs()
                .zipWith(loadDrugClassifications()) { drugs, classifications ->
                    return@zipWith drugs.copy(classifications = classifications)
                }
                .zipWith(loadDrugCombinations()) { drugs, combinations ->
                    return@zipWith drugs.copy(combinations = combinations)
                }.map { (drugs, classifications, combinations) ->
                    val singleDrugItems = drugs.map { it.toSingleItem(classifications) }
                    // Member order follows the drug list, not the order of drugIds in the
                    // combination.
                    val combinedDrugItems = combinations.map { combination ->
                        val combinationDrugs = drugs
                                .filter { combination.drugIds.contains(it.id) }
                                .map { it.toSingleItem(classifications) }
                        DrugItem.Combined(combination.id, combinationDrugs, combination.name)
                    }
                    singleDrugItems + combinedDrugItems
                }
    }

    /**
     * An absent record gives an empty result. The first step calls buildFullAnestheticRecord,
     * which blocks on the subscribing thread while it runs its lookups. The attach steps then run
     * one after another in the order ECG, PPG, SpO2, temperature, each setting one series on the
     * same record object. Any incomplete stream fails the whole result with
     * RecordIncompleteException.
     */
    fun loadFullAnestheticRecord(recordId: UUID): Maybe<FullAnestheticRecord> {
        return loadAnestheticRecord(recordId)
                .map { buildFullAnestheticRecord(this, recordId, it) }
                .flatMapSingle { attachEcgPulses(this, recordId, it) }
                .flatMapSingle { attachPpgPulses(this, recordId, it) }
                .flatMapSingle { attachSpo2Data(this, recordId, it) }
                .flatMapSingle { attachTempData(this, recordId, it) }
    }

    // Reads the pulse streams when there are any, otherwise falls back to the HRV record data
    private fun loadAllEcgPulsesFromRecord(recordId: UUID): Single<List<Long>> {
        return loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.ECG_PULSE_STREAM)
                .flatMap { loadEcgPulsesForStreams(this, recordId, it) }
    }

    /**
     * SpO2 streams are used when the record has any; otherwise SPO2 record data is converted into
     * samples.
     */
    private fun loadAllSpo2FromRecord(recordId: UUID): Single<List<Spo2Sample>> {
        return loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.SPO2_STREAM)
                .flatMap { loadSpo2ForStreams(this, recordId, it) }
    }

    /**
     * PPG streams are used when the record has any; otherwise the timestamps of PPG_PULSE record
     * data are returned.
     */
    private fun loadAllPpgPulsesFromRecord(recordId: UUID): Single<List<Long>> {
        return loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.PPG_PULSE_STREAM)
                .flatMap { loadPpgPulsesForStreams(this, recordId, it) }
    }

    /**
     * Temperature streams are used when the record has any; otherwise TEMP_ELEMENT record data is
     * returned with temp1 and temp2.
     */
    private fun loadAllTemperatureFromRecord(recordId: UUID): Single<List<TempSample>> {
        return loadStreamDataHeadersFromRecordAndType(recordId, StreamDataType.TEMP_STREAM)
                .flatMap { loadTempSamplesForStreams(this, recordId, it) }
    }

    /**
     * These deletions are synchronous and return nothing, unlike the reactive methods above. HRV,
     * PPG, SpO2, temperature and NIBP entries are addressed by timestamp, events and infusions by
     * id, always together with the record id.
     */
    override fun deleteHrv(timestamp: Long, recordId: UUID) {
        dbConnector.deleteHrv(timestamp, recordId)
    }

    override fun deleteMonitorEvent(eventId: UUID, recordId: UUID) {
        dbConnector.deleteMonitorEvent(eventId, recordId)
    }

    override fun deletePpgPulse(timestamp: Long, recordId: UUID) {
        dbConnector.deletePpgPulse(timestamp, recordId)
    }

    override fun deleteSpo2(timestamp: Long, recordId: UUID) {
        dbConnector.deleteSpo2(timestamp, recordId)
    }

    override fun deleteTemp(timestamp: Long, recordId: UUID) {
        dbConnector.deleteTemp(timestamp, recordId)
    }

    override fun deleteNibpResult(timestamp: Long, recordId: UUID) {
        dbConnector.deleteNibpResult(timestamp, recordId)
    }

    override fun deleteDrugInfusion(infusionId: UUID, recordId: UUID) {
        dbConnector.deleteDrugInfusion(infusionId, recordId)
    }

    companion object {
        /**
         * Returns a copy with the species set, leaving the passed FullPatient as it was.
         */
        @JvmStatic
        fun withSpecies(fullPatient: FullPatient, species: Species): FullPatient = fullPatient.copy(species = species)

        /**
         * Uses the same fallback as the species step: when no breed is found, the patient is kept
         * as given. The breed id is taken from the patient and passed to loadBreed as is.
         */
        @JvmStatic
        fun attachBreed(repository: ClientDataRepository, fullPatient: FullPatient): Maybe<FullPatient> =
            repository.loadBreed(fullPatient.patient.breedId).map {
                fullPatient.copy(breed = it)
            }.switchIfEmpty(Maybe.just(fullPatient))

        // Missing or failing lookups yield null instead of failing the whole record
        private fun <T> Maybe<T>.getOrNull(): T? = onErrorComplete().blockingGet()

        /**
         * Runs every lookup as a blocking call, one after another, on the calling thread, and is
         * used as a plain map step in loadFullAnestheticRecord. Patient, breed, species, staff and
         * establishment go through getOrNull, so each of those fields may end up null. The three
         * record-data lists have no such fallback: a failure there is thrown by blockingGet.
         */
        @JvmStatic
        fun buildFullAnestheticRecord(repository: ClientDataRepository, recordId: UUID, record: AnestheticRecord): FullAnestheticRecord =
            with(repository) {
                record.let {
                    // Breed and species depend on the patient, so the patient is loaded first. A
                    // null patient passes null ids to both lookups.
                    val patient = loadPatient(it.patientId).getOrNull()
                    val breed = loadBreed(patient?.breedId).getOrNull()
                    val species = loadSpecies(patient?.speciesId).getOrNull()
                    val auxiliary1 = loadVeterinarian(it.auxiliary1Id).getOrNull()
                    val auxiliary2 = loadVeterinarian(it.auxiliary2Id).getOrNull()
                    val establishment = loadEstablishment(it.establishmentId).getOrNull()
                    val responsible = loadVeterinarian(it.responsibleId).getOrNull()
                    val surgeon = loadVeterinarian(it.surgeonId).getOrNull()
                    // Only NIBP results are filtered by their deleted flag; events and infusions
                    // below are taken as loaded.
                    val nibpList = loadAllRecordData(RecordDataType.NIBP_RESULT, recordId, NibpResultElement::class)
                            .map { nibpList -> nibpList.filter { nibpResult -> !nibpResult.deleted } }
                            .blockingGet()
                    val monitorEventList = loadAllRecordData(RecordDataType.MONITOR_EVENT, recordId, MonitorEventElement::class)
                            .blockingGet()
                    val drugInfusionList = loadAllRecordData(RecordDataType.DRUG_INFUSION, recordId, DrugInfusionElement::class)
                            .blockingGet()
                    FullAnestheticRecord(it, patient, species, breed, auxiliary1, auxiliary2, establishment,
                            responsible, surgeon, nibpList = nibpList, eventList = monitorEventList,
                            drugInfusionList = drugInfusionList)
                }
            }

        /**
         * The loaded pulse list replaces whatever ecgPulseList the record held before.
         */
        @JvmStatic
        fun attachEcgPulses(repository: ClientDataRepository, recordId: UUID, fullRecord: FullAnestheticRecord): Single<FullAnestheticRecord> =
            repository.loadAllEcgPulsesFromRecord(recordId).map { withEcgPulseList(fullRecord, it) }

        /**
         * Assigns the list to the passed instance and returns that same instance, without copying,
         * so every attach step in loadFullAnestheticRecord works on one object.
         */
        @JvmStatic
        fun withEcgPulseList(fullRecord: FullAnestheticRecord, list: List<Long>): FullAnestheticRecord {
            fullRecord.ecgPulseList = list
            return fullRecord
        }

        @JvmStatic
        fun attachPpgPulses(repository: ClientDataRepository, recordId: UUID, fullRecord: FullAnestheticRecord): Single<FullAnestheticRecord> =
            repository.loadAllPpgPulsesFromRecord(recordId).map { withPpgPulseList(fullRecord, it) }

        /**
         * Same in-place assignment as withEcgPulseList, for the PPG list.
         */
        @JvmStatic
        fun withPpgPulseList(fullRecord: FullAnestheticRecord, list: List<Long>): FullAnestheticRecord {
            fullRecord.ppgPulseList = list
            return fullRecord
        }

        @JvmStatic
        fun attachSpo2Data(repository: ClientDataRepository, recordId: UUID, fullRecord: FullAnestheticRecord): Single<FullAnestheticRecord> =
            repository.loadAllSpo2FromRecord(recordId).map { withSpo2List(fullRecord, it) }

        /**
         * Same in-place assignment as withEcgPulseList, for the SpO2 samples.
         */
        @JvmStatic
        fun withSpo2List(fullRecord: FullAnestheticRecord, list: List<Spo2Sample>): FullAnestheticRecord {
            fullRecord.spo2List = list
            return fullRecord
        }

        @JvmStatic
        fun attachTempData(repository: ClientDataRepository, recordId: UUID, fullRecord: FullAnestheticRecord): Single<FullAnestheticRecord> =
            repository.loadAllTemperatureFromRecord(recordId).map { withTempList(fullRecord, it) }

        /**
         * Same in-place assignment as withEcgPulseList, for the temperature samples.
         */
        @JvmStatic
        fun withTempList(fullRecord: FullAnestheticRecord, list: List<TempSample>): FullAnestheticRecord {
            fullRecord.tempList = list
            return fullRecord
        }

        /**
         * Reads the whole stream into memory. If the reader is absent, toSingle fails with
         * NoSuchElementException, and use closes the reader after readAll even when reading
         * throws. When isComplete is false, no reader is opened and the result fails with
         * RecordIncompleteException for this header.
         */
        @JvmStatic
        fun ecgPulseStreamIfComplete(repository: ClientDataRepository, header: StreamDataHeader, isComplete: Boolean) = with(repository) {
            if (isComplete) {
                ecgPulseStreamReader(header.recordId, header.streamId).toSingle()
                        .map { reader -> reader.use { it.readAll() } }
            } else {
                Single.error(RecordIncompleteException(header))
            }
        }

        /**
         * Chains the completeness check into the read. Only the ECG path has this wrapper; the
         * other stream types write the same chain inline.
         */
        @JvmStatic
        fun checkEcgStreamComplete(repository: ClientDataRepository, header: StreamDataHeader) =
            repository.isStreamComplete(header).flatMap { ecgPulseStreamIfComplete(repository, header, it) }

        /**
         * With no headers, the pulses are the timestamps of HRV record data. Otherwise
         * concatMapSingle reads the streams strictly one after another in header order and joins
         * their pulses, so headers with 3 and 2 pulses give 5 values in that order. A single
         * incomplete stream fails the whole list, with no fallback to HRV.
         */
        @JvmStatic
        fun loadEcgPulsesForStreams(repository: ClientDataRepository, recordId: UUID, headerList: List<StreamDataHeader>): Single<List<Long>> = with(repository) {
            if (headerList.isEmpty()) {
                loadAllRecordData(RecordDataType.HRV, recordId, HrvElement::class)
                        .map { elementList -> elementList.map { it.timestamp } }
            } else {
                Observable.fromIterable(headerList).concatMapSingle { checkEcgStreamComplete(this, it) }.flatMapIterable { it.asList() }.toList()
            }
        }

        /**
         * Applies the same completeness gate as the ECG reader, to SpO2 streams: it reads the
         * samples in full, closes the reader, and raises RecordIncompleteException when the stream
         * is incomplete.
         */
        @JvmStatic
        fun spo2StreamIfComplete(repository: ClientDataRepository, header: StreamDataHeader, isComplete: Boolean) = with(repository) {
            if (isComplete) {
                spo2StreamReader(header.recordId, header.streamId).toSingle()
                        .map { reader -> reader.use { it.readAll() } }
            } else {
                Single.error(RecordIncompleteException(header))
            }
        }

        /**
         * The fallback turns each SPO2 element into an Spo2Sample holding its timestamp and value.
         * The stream path flattens each stream's samples directly and keeps header order.
         */
        @JvmStatic
        fun loadSpo2ForStreams(repository: ClientDataRepository, recordId: UUID, headerList: List<StreamDataHeader>): Single<List<Spo2Sample>> = with(repository) {
            if (headerList.isEmpty()) {
                loadAllRecordData(RecordDataType.SPO2, recordId, Spo2Element::class)
                        .map { elementList ->
                            elementList.map { spo2Element -> Spo2Sample(spo2Element.timestamp, spo2Element.value) }
                        }
            } else {
                Observable.fromIterable(headerList).concatMapSingle { header ->
                    isStreamComplete(header).flatMap { spo2StreamIfComplete(this, header, it) }
                }.flatMapIterable { it }.toList()
            }
        }

        /**
         * Applies the same gate and full read as the ECG reader, to PPG pulse streams.
         */
        @JvmStatic
        fun ppgPulseStreamIfComplete(repository: ClientDataRepository, header: StreamDataHeader, isComplete: Boolean) = with(repository) {
            if (isComplete) {
                ppgPulseStreamReader(header.recordId, header.streamId).toSingle()
                        .map { reader -> reader.use { it.readAll() } }
            } else {
                Single.error(RecordIncompleteException(header))
            }
        }

        /**
         * The two-branch when works like the if in the other loaders. An empty header list gives
         * PPG_PULSE timestamps; otherwise the streams are read in header order, and any incomplete
         * one fails the list.
         */
        @JvmStatic
        fun loadPpgPulsesForStreams(repository: ClientDataRepository, recordId: UUID, headerList: List<StreamDataHeader>): Single<List<Long>> = with(repository) {
            when {
                headerList.isEmpty() -> {
                    loadAllRecordData(RecordDataType.PPG_PULSE, recordId, PpgPulseElement::class)
                            .map { elementList ->
                                elementList.map { ppgPulse -> ppgPulse.timestamp }
                            }
                }
                else -> {
                    Observable.fromIterable(headerList).concatMapSingle { header ->
                        isStreamComplete(header).flatMap { ppgPulseStreamIfComplete(this, header, it) }
                    }.flatMapIterable { it.asList() }.toList()
                }
            }
        }

        /**
         * The completeness gate and read are written inline here instead of in a separate helper.
         * The behaviour matches the other loaders: header order is kept, and an incomplete stream
         * raises RecordIncompleteException.
         */
        @JvmStatic
        fun loadTempSamplesForStreams(repository: ClientDataRepository, recordId: UUID, headerList: List<StreamDataHeader>): Single<List<TempSample>> = with(repository) {
            if (headerList.isEmpty()) {
                // Each record element becomes a TempSample carrying its timestamp, temp1 and
                // temp2.
                loadAllRecordData(RecordDataType.TEMP_ELEMENT, recordId, TempElement::class)
                        .map { elementList ->
                            elementList.map { tempElement ->
                                TempSample(tempElement.timestamp, tempElement.temp1, tempElement.temp2)
                            }
                        }
            } else {
                Observable.fromIterable(headerList).concatMapSingle { header ->
                    isStreamComplete(header).flatMap { isComplete ->
                        if (isComplete) {
                            tempStreamReader(header.recordId, header.streamId).toSingle()
                                    .map { reader -> reader.use { it.readAll() } }
                        } else {
                            Single.error(RecordIncompleteException(header))
                        }
                    }
                }.flatMapIterable { it }.toList()
            }
        }
    }
}
