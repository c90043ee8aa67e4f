package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.getClassType
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamDataStatus

internal class SyncManager(
    private val client: OkHttpClient,
    private val streamsBaseUrl: String,
    private val streamsLocalFolder: File,
    private val api: MonitorApi,
    private val repo: ClientDataRepository
) {
    private val tag = this::class.java.simpleName

    fun synchronizeDatabase(
        uploadStreamData: Boolean = false
    ): Flowable<SyncElement> = Flowable.defer {
        // Runs inside defer, so the blocking calls below happen on the subscriber's thread at
        // subscription time, not when this method is called.
        val synchronizableEntitiesMap = mutableMapOf<SynchronizableType, Map<UUID, SyncAction>>()
        // Types are processed in ascending syncOrder, both for the sync-list exchange here and for
        // the send/retrieve stream built below.
        val order = SynchronizableType.values().sortedBy { it.syncOrder }

        order.forEach {
            // Each type's local sync list is exchanged with the server before anything is sent.
            // The resulting map from entity id to SyncAction decides what is sent and what is
            // retrieved.
            val syncAndSaveObs = repo.loadSynchronizableElementsSyncList(it).concatMap { map ->
                api.syncEntities(it, map)
            }.blockingGet()

            synchronizableEntitiesMap[it] = syncAndSaveObs
        }

        // Record data types that are never synchronized
        val nonSyncTypes = listOf(
            RecordDataType.HRV,
            RecordDataType.TEMP_ELEMENT,
            RecordDataType.PPG_PULSE,
            RecordDataType.SPO2,
            RecordDataType.UNKNOWN
        )

        // Local headers of the excluded types never reach the server request.
        val localRecordDataHeaders = repo.loadAllRecordDataHeaders()
            .filter {
                nonSyncTypes.contains(it.recordDataType).not()
            }

        // The server's answer is filtered again, so an excluded type it returns is still skipped.
        val recordDataSyncResolutions = api.syncRecordData(localRecordDataHeaders).blockingGet()
            .filter {
                nonSyncTypes.contains(it.type).not()
            }

        // Collected eagerly so its size can be counted in the total before any element is emitted.
        val staticDataResolutions =
            prepareStaticDataSync().blockingIterable().toList()

        val streamsToBeUploaded = if (uploadStreamData)
            repo.loadStreamDataHeadersToUpload().blockingGet() else emptyList()

        // Total number of SyncElements expected across all phases, used as the progress
        // denominator.
        var elemCount = 0
        synchronizableEntitiesMap.forEach { (_, v) -> elemCount += v.size }
        elemCount += recordDataSyncResolutions.size
        elemCount += staticDataResolutions.size
        elemCount += streamsToBeUploaded.size
        // The extra one is for syncStreamHeaders, which emits a single element for all headers.
        elemCount += 1

        val counter = AtomicInteger(0)

        // Concurrency 1 keeps the types in syncOrder and finishes one type before the next starts.
        // Within a type, SEND runs before RETRIEVE.
        val syncEntitiesObs = Flowable.fromIterable(order)
            .flatMap({ syncType ->
                loadAndSendSyncElements(syncType, filter(synchronizableEntitiesMap[syncType]!!, SyncAction.SEND))
                    .concatWith(
                        retrieveAndSaveSyncElements(
                            syncType,
                            filter(synchronizableEntitiesMap[syncType]!!, SyncAction.RETRIEVE)
                        )
                    )
            }, 1)
        val syncHeadersObs = syncStreamHeaders()
        // Resolutions are processed one at a time, ordered by recordId.
        val syncRecordDataObs =
            Flowable.fromIterable(recordDataSyncResolutions.sortedBy { it.recordId })
                .filter {
                    nonSyncTypes.contains(it.type).not()
                }
                .flatMap({ resolution ->
                    getRecordDataSyncObs(resolution, localRecordDataHeaders)
                }, 1)
        val syncStaticDataObs = syncStaticData(staticDataResolutions)
        val syncStreamDataObs = uploadStreams(streamsToBeUploaded)

        // The phases are concatenated, so each starts only after the previous completes: entities,
        // stream headers, record data, static data, then optionally stream files.
        val obs = syncEntitiesObs
            .concatWith(syncHeadersObs)
            .concatWith(syncRecordDataObs)
            .concatWith(syncStaticDataObs)
            .let {
                if (uploadStreamData)
                    it.concatWith(syncStreamDataObs)
                else it
            }

        // Every element emitted is stamped with its running position and the precomputed total.
        // For example, with 3 entities and the header step, elements read 1/4 to 4/4.
        return@defer obs.map {
            it.count = counter.incrementAndGet()
            it.total = elemCount
            return@map it
        }
    }

    fun synchronizeStaticData(): Flowable<SyncElement> = prepareStaticDataSync().toList()
        .flatMapPublisher { syncStaticData(it) }

    fun downloadStreamDataFilesFromRecord(recordId: UUID): Single<List<StreamDataSyncResult>> {
        // Files of these stream types are never downloaded, although their headers still take part
        // in the sync request.
        val nonDownloadableTypes = listOf(StreamDataType.ECG_STREAM, StreamDataType.PPG_STREAM)
        return repo.listStreamDataHeadersFromRecord(recordId)
            .flatMap { headers ->
                if (headers.isEmpty()) {
                    Single.just(emptyList<StreamDataSyncResult>())
                } else {
                    // All headers go to the server in one request. Its answer lists, per header,
                    // the files to fetch.
                    Flowable.fromIterable(headers)
                        .flatMapSingle { header -> getStreamFileSyncRequest(header, SyncAction.RETRIEVE) }
                        .toList()
                        .flatMap { syncRequests -> api.syncStreamFiles(syncRequests) }
                        .intoFlowable()
                        .filter { (header) -> !nonDownloadableTypes.contains(header.streamType) }
                        .flatMapSingle { (header, _, files) ->
                            Flowable.fromIterable(files)
                                .concatMapSingle { info ->
                                    downloadStreamFile(info)
                                        .map<FileDownloadResult> { file -> FileDownloadResult.Success(file) }
                                        .onErrorReturn { error -> FileDownloadResult.Error(error) }
                                        .subscribeOn(Schedulers.io())
                                }
                                .toList()
                                .flatMap { results ->
                                    if (results.all { it is FileDownloadResult.Success }) {
                                        // The header's lastModified is advanced to the server
                                        // value only when every file arrived. A partial download
                                        // leaves it unchanged, so the header is retried later.
                                        repo.saveStreamDataHeader(header.copy(lastModified = header.serverLastModified))
                                            .map<StreamDataSyncResult> { StreamDataSyncResult.Success(it) }
                                    } else {
                                        Single.just<StreamDataSyncResult>(
                                            StreamDataSyncResult.Error(
                                                header,
                                                results.filterIsInstance<FileDownloadResult.Error>().map { it.e }
                                            )
                                        )
                                    }
                                }
                        }
                        .toList()
                }
            }
    }

    fun downloadStreamDataIfRequired(recordId: UUID): Single<StreamDownloadResult> {
        return repo.getStreamDataStatus(recordId)
            .flatMap { repo.checkIfStreamsAreAvailableLocally(it) }
            .flatMap { headerStatusMap ->
                val noDataOnServer = headerStatusMap.filterValues { it == StreamDataStatus.NO_DATA_AVAILABLE }
                // NO_DATA_AVAILABLE takes precedence: if any header reports it, nothing is
                // downloaded, even when other headers are SERVER_ONLY.
                val serverOnly = headerStatusMap.filterValues { it == StreamDataStatus.SERVER_ONLY }
                when {
                    noDataOnServer.isNotEmpty() ->
                        Single.just<StreamDownloadResult>(StreamDownloadResult.NoDataOnServer(noDataOnServer.keys))
                    // The result lists all headers from the status map, not only the downloaded
                    // ones.
                    serverOnly.isNotEmpty() -> downloadStreamDataFilesFromRecord(recordId).flatMap { results ->
                        if (results.all { it is StreamDataSyncResult.Success }) {
                            Single.just<StreamDownloadResult>(StreamDownloadResult.Success(headerStatusMap.keys))
                        } else {
                            Single.just<StreamDownloadResult>(
                                StreamDownloadResult.Error(results.filterIsInstance<StreamDataSyncResult.Error>())
                            )
                        }
                    }
                    else ->
                        Single.just<StreamDownloadResult>(StreamDownloadResult.AlreadyDownloaded(headerStatusMap.keys))
                }
            }
    }

    private fun downloadStreamFile(fileInfo: StreamFileInfo): Single<File> = Single.fromCallable {
        val request = Request.Builder()
            .get()
            .url(streamsBaseUrl + "streams/" + fileInfo.path)
            .build()
        val response = client.newCall(request).execute()
        val code = response.code
        // Any status of 300 or above, including redirects not followed by the client, counts as a
        // failure.
        if (code >= 300) {
            throw IOException("Received code $code. Could not download file ${request.url}.")
        }
        val body = response.body
            ?: throw IOException("Received code $code. Body was null. Url: ${request.url}.")
        // The path comes from the server response, so it is resolved and then checked against the
        // local streams folder.
        val file = streamsLocalFolder.resolve(fileInfo.path)
        // Rejects paths such as "../x" or absolute paths that would write outside the streams
        // folder.
        if (!isInsideFolder(streamsLocalFolder, file)) {
            throw IOException("Error downloading ${request.url}. Invalid file path ${fileInfo.path}")
        }
        val parentFile = file.parentFile
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw IOException("Error downloading ${request.url}. Could not create folder")
        }
        // If copying fails, the partially written file is removed, so a file left on disk is
        // always complete.
        try {
            body.source().use { source ->
                file.sink().buffer().use { sink ->
                    source.readAll(sink)
                }
            }
        } catch (e: Exception) {
            // Remove the partially written file
            if (file.exists()) {
                file.delete()
            }
            throw IOException("Error downloading ${request.url}", e)
        }
        return@fromCallable file
    }

    /**
     * Both paths are canonicalized first, so "." and ".." segments and symlinks cannot escape the
     * folder. The folder itself is not a valid target.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val folderPath = folder.canonicalFile.toPath()
        val filePath = file.canonicalFile.toPath()
        return filePath != folderPath && filePath.startsWith(folderPath)
    }

    private fun getStreamFileSyncRequest(
        header: StreamDataHeader,
        action: SyncAction
    ): Single<StreamFileSyncRequest> = Single.just(header)
        .zipWith(repo.listStreamFiles(header.recordId, header.streamType, header.streamId)) { res, files ->
            StreamFileSyncRequest(res, action, files)
        }

    private fun prepareStaticDataSync(): Flowable<StaticDataVersionComparator> {
        // SCHEMA and UNKNOWN are never fetched as static data.
        val nonSyncList = listOf(DbVersionType.SCHEMA, DbVersionType.UNKNOWN)
        return api.getServerDatabaseVersion().flatMapPublisher { serverMap ->
            coreLogger.d(tag) { "prepareStaticDataSync - server map: $serverMap" }
            repo.loadDbVersions()
                .intoFlowable { local ->
                    coreLogger.d(tag) { "prepareStaticDataSync - repo.localAllDbVersions: $local" }
                    local.entries
                }
                .filter { !nonSyncList.contains(it.key) }
                .map { StaticDataVersionComparator(it.key, it.value, serverMap[it.key] ?: 0) }
                .filter { it.localVersion < it.serverVersion }
        }
    }

    private fun syncStaticData(comparatorList: List<StaticDataVersionComparator>): Flowable<SyncElement> {
        // Downloads the full table for the type and stores it, then emits the type once on
        // success.
        fun retrieveAndSave(
            type: DbVersionType
        ): Flowable<DbVersionType> = when (type) {
            DbVersionType.UNKNOWN, DbVersionType.SCHEMA -> Flowable.empty<Any>()
            DbVersionType.SPECIES -> api.getAllSpecies()
                .flatMap { repo.saveSpecies(it) }
                .toFlowable()
            DbVersionType.DRUG -> api.getAllDrugs()
                .flatMap { repo.saveDrugs(it) }
                .toFlowable()
            DbVersionType.BREED -> api.getAllBreeds()
                .flatMap { repo.saveBreeds(it) }
                .toFlowable()
            DbVersionType.DRUG_CLASSIFICATION -> api.getAllDrugClassifications()
                .flatMap { repo.saveDrugClassifications(it) }
                .toFlowable()
            DbVersionType.DRUG_COMBINATION -> api.getAllDrugCombinations()
                .flatMap { repo.saveDrugCombinations(it) }
                .toFlowable()
        }.map { type }

        // The filter repeats the check from prepareStaticDataSync, so lists built elsewhere are
        // also skipped when already up to date.
        return Flowable.fromIterable(comparatorList)
            .filter {
                it.localVersion < it.serverVersion
            }
            .flatMap({ comparator ->
                val type = comparator.type
                // The stored version is raised only after the data was saved. On failure the old
                // version stays, so the type is fetched again on the next sync.
                retrieveAndSave(type)
                    .flatMapSingle { repo.updateDbVersion(type, comparator.serverVersion) }
                    .map<SyncElement> { (savedType) ->
                        SyncElement.Success(SyncElementType.STATIC_DATA, SyncAction.RETRIEVE, savedType.toString())
                    }
                    .onErrorReturn { ex ->
                        SyncElement.Failed(SyncElementType.STATIC_DATA, SyncAction.RETRIEVE, type.toString(), ex)
                    }
            }, 1)
    }

    data class StaticDataVersionComparator(
        val type: DbVersionType,
        val localVersion: Int,
        val serverVersion: Int
    )

    /**
     * Emits exactly one element, either a Success covering all headers or a FailedList with the
     * repository's errors.
     */
    internal fun syncStreamHeaders(): Flowable<SyncElement> = repo.loadAllStreamDataHeaders()
        .flatMap { headers ->
            api.syncStreamHeaders(headers)
        }
        .flatMap { serverList ->
            repo.synchronizeStreamDataHeaders(serverList.map { toHeaderWithNoLocalLastModified(it) })
                .map<SyncElement> { errors ->
                    if (errors.isEmpty()) {
                        SyncElement.Success(
                            SyncElementType.STREAM_DATA_HEADERS,
                            SyncAction.RETRIEVE,
                            serverList.map { it.reference }.toString()
                        )
                    } else {
                        SyncElement.FailedList(SyncElementType.STREAM_DATA_HEADERS, errors)
                    }
                }
        }
        .toFlowable()

    /**
     * The first load only sizes the progress total. The full database sync then runs with its
     * elements discarded, and the list is loaded again, so the uploaded headers can differ from
     * the counted ones.
     */
    fun uploadStreams(): Flowable<SyncElement> = repo.loadStreamDataHeadersToUpload()
        .flatMapPublisher { list ->
            val total = list.size
            val counter = AtomicInteger(0)
            synchronizeDatabase()
                .ignoreElements()
                .andThen(repo.loadStreamDataHeadersToUpload())
                .flatMapPublisher { streamDataHeaderList -> uploadStreams(streamDataHeaderList) }
                .map {
                    it.count = counter.incrementAndGet()
                    it.total = total
                    it
                }
        }

    internal fun uploadStreams(
        streamDataHeaderList: List<StreamDataHeader>
    ): Flowable<SyncElement> {
        // An empty list makes no server request.
        return if (streamDataHeaderList.isEmpty()) {
            Flowable.empty()
        } else {
            // One request asks the server which files of each header it needs. Headers are then
            // uploaded strictly in sequence.
            Flowable.fromIterable(streamDataHeaderList)
                .concatMapSingle { header -> getStreamFileSyncRequest(header, SyncAction.SEND) }
                .toList()
                .flatMap { filesMap -> api.syncStreamFiles(filesMap) }
                .intoFlowable()
                .concatMapSingle { (header, _, files) ->
                    val single = if (files.isNotEmpty()) {
                        // The server's returned header is stored locally after the upload.
                        api.sendStreamFiles(
                            header.recordId,
                            header.streamType,
                            header.streamId,
                            header.lastModified,
                            files.map { info ->
                                info.path to repo.streamingController.baseFolder.resolve(info.path)
                            }
                        ).flatMap { repo.synchronizeStreamDataHeader(it) }
                    } else {
                        // When the server needs no files, the header is reported as sent without
                        // calling the upload endpoint.
                        Single.just(header)
                    }
                    single
                        .map<SyncElement> {
                            SyncElement.Success(SyncElementType.STREAM_DATA, SyncAction.SEND, it.toString())
                        }
                        .onErrorReturn { ex ->
                            SyncElement.Failed(SyncElementType.STREAM_DATA, SyncAction.SEND, header.getReference(), ex)
                        }
                }
        }
    }

    private fun recordDataHeaderNotFound(response: RecordDataSyncResponse): Flowable<SyncElement> {
        val error = NoSuchElementException("Failed to ${response.action} record data: Header not found on DB. Record: $response")
            .also { e ->
                coreLogger.e(tag, e) { "Sync error - Failed to send RecordData" }
            }

        return Flowable.just(
            SyncElement.Failed(
                type = response.type.toSyncElementType(),
                action = response.action,
                id = response.recordId.toString(),
                error = error
            )
        )
    }

    private fun getRecordDataSyncObs(
        response: RecordDataSyncResponse,
        localRecordDataHeaders: List<RecordDataHeader>
    ): Flowable<SyncElement> = when (response.action) {
        SyncAction.SEND -> {
            // Matches on both record id and type. When no local header matches, a Failed element
            // is emitted instead of an error.
            val headerToSend = localRecordDataHeaders.firstOrNull {
                it.recordId == response.recordId && it.recordDataType == response.type
            }
            headerToSend?.let {
                loadAndSendRecordData(it)
            } ?: recordDataHeaderNotFound(response)
        }
        SyncAction.RETRIEVE -> retrieveAndSaveRecordData(
            response.recordId,
            response.type
        )
        else -> {
            val error = IllegalArgumentException("Invalid sync action. Record: $response")
            coreLogger.e(tag, error) { "Sync Error" }
            Flowable.just(
                SyncElement.Failed(
                    type = response.type.toSyncElementType(),
                    action = response.action,
                    id = response.recordId.toString(),
                    error = error
                )
            )
        }
    }

    /**
     * Returns the ids whose action equals the given one. An empty map gives an empty list.
     */
    private fun filter(
        map: Map<UUID, SyncAction>,
        action: SyncAction
    ): List<UUID> = map.filterValues { it == action }.keys.toList()

    private fun loadAndSendSyncElements(
        type: SynchronizableType,
        entitiesToSync: List<UUID>
    ): Flowable<SyncElement> = when {
        // Nothing to send emits no element and makes no API call.
        entitiesToSync.isEmpty() -> {
            Flowable.empty()
        }
        else -> {
            val single = repo.loadSynchronizableElements(
                type, type.getClassType(), entitiesToSync
            ).flatMap { api.sendEntities(it) }
            single.toSyncElementFromList(
                type = type.toSyncElementType(),
                action = SyncAction.SEND
            )
        }
    }

    private fun retrieveAndSaveSyncElements(
        type: SynchronizableType,
        entitiesToSync: List<UUID>
    ): Flowable<SyncElement> = when {
        entitiesToSync.isEmpty() -> {
            Flowable.empty()
        }
        else -> {
            val single =
                api.retrieveEntities(type, type.getClassType(), entitiesToSync)
                    .flatMap {
                        repo.synchronizeElements(it)
                    }
            single.toSyncElementFromList(
                type = type.toSyncElementType(),
                action = SyncAction.RETRIEVE
            )
        }
    }

    private fun loadAndSendRecordData(header: RecordDataHeader): Flowable<SyncElement> {
        val recordDataType = header.recordDataType
        val obs = repo.loadAllRecordData(
            recordDataType,
            header.recordId,
            recordDataType.getClassType()
        )
            .flatMap {
                coreLogger.d(tag) { "sending list of ${header.recordDataType} with size ${it.size} to server" }
                api.sendRecordData(header, it)
            }

        return obs
            .toSyncElement(type = recordDataType.toSyncElementType(), action = SyncAction.SEND)
            .doOnNext {
                coreLogger.d(tag) { "RecordDataList was sent to server. $it" }
            }
    }

    private fun retrieveAndSaveRecordData(
        recordId: UUID,
        type: RecordDataType
    ): Flowable<SyncElement> {
        val obs = api.retrieveRecordData(recordId, type, type.getClassType())
            .flatMapSingle { transfer ->
                repo.updateRecordData(recordId, type, transfer.data, transfer.header.lastModified, true)
            }
        return obs.toSyncElement(type = type.toSyncElementType(), action = SyncAction.RETRIEVE)
    }

    /**
     * -1 is used as the local last-modified value, and the server value is kept separately.
     */
    private fun toHeaderWithNoLocalLastModified(source: StreamHeaderSyncResponse) =
        StreamDataHeader(
            source.recordId,
            source.type,
            source.streamId,
            source.size,
            -1L,
            source.serverLastModified
        )

    private fun <T : Any, It : Iterable<T>> Single<It>.intoFlowable(): Flowable<T> =
        flatMapPublisher {
            Flowable.fromIterable(it)
        }

    private fun <R : Any, T : Any, It : Iterable<T>> Single<R>.intoFlowable(mapper: (R) -> It): Flowable<T> =
        flatMapPublisher {
            val map = mapper(it)
            Flowable.fromIterable(map)
        }

    private fun Single<DatabaseSaveResult>.toSyncElement(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher { Flowable.just(it) }.map { it.toSyncElement(type, action) }

    /**
     * An empty Maybe emits no element.
     */
    private fun Maybe<DatabaseSaveResult>.toSyncElement(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher { Flowable.just(it) }.map { it.toSyncElement(type, action) }

    private fun DatabaseSaveResult.toSyncElement(type: SyncElementType, action: SyncAction): SyncElement =
        when (this) {
            is DatabaseSaveResult.Success -> SyncElement.Success(type, action, this.entityId.toString())
            is DatabaseSaveResult.Failed -> SyncElement.Failed(type, action, this.entityId.toString(), this.error)
        }

    /**
     * Emits one SyncElement per save result. An empty list emits none.
     */
    private fun Single<List<DatabaseSaveResult>>.toSyncElementFromList(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher {
            Flowable.fromIterable(it)
        }.map { it.toSyncElement(type, action) }
}


/**
 * The when has no else branch, so adding a SynchronizableType entry fails compilation here until
 * it is mapped.
 */
fun SynchronizableType.toSyncElementType(): SyncElementType {
    return when (this) {
        SynchronizableType.PATIENT -> SyncElementType.PATIENT
        SynchronizableType.VETERINARIAN -> SyncElementType.VETERINARIAN
        // ESTABLISHMENT is reported under the CLINIC sync type.
        SynchronizableType.ESTABLISHMENT -> SyncElementType.CLINIC
        SynchronizableType.ANESTHETIC_RECORD -> SyncElementType.ANESTHETIC_RECORD
        SynchronizableType.NIBP_RECORD -> SyncElementType.NIBP_RECORD
    }
}

/**
 * Exhaustive like the mapping above; TEMP_ELEMENT maps to TEMPERATURE and UNKNOWN passes through
 * unchanged.
 */
fun RecordDataType.toSyncElementType(): SyncElementType {
    return when (this) {
        RecordDataType.HRV -> SyncElementType.HRV
        RecordDataType.PPG_PULSE -> SyncElementType.PPG_PULSE
        RecordDataType.SPO2 -> SyncElementType.SPO2
        RecordDataType.NIBP_RESULT -> SyncElementType.NIBP_RESULT
        RecordDataType.TEMP_ELEMENT -> SyncElementType.TEMPERATURE
        RecordDataType.MONITOR_EVENT -> SyncElementType.MONITOR_EVENT
        RecordDataType.DRUG_INFUSION -> SyncElementType.DRUG_INFUSION
        RecordDataType.UNKNOWN -> SyncElementType.UNKNOWN
    }
}
