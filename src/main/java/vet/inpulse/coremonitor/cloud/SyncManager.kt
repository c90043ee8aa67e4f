/*
 * Synchronizes the local repository with a server through MonitorApi, and moves stream files over
 * HTTP. synchronizeDatabase is the main path. It first blocks to ask the server how each entity
 * type, record data header and static data type must move. Then it emits one concatenated Flowable
 * of SyncElement results in a fixed order: entities, stream headers, record data, static data and,
 * optionally, stream uploads. Each element is stamped with a running count and an estimated total.
 * The stream download methods compare local and server state, fetch files into streamsLocalFolder
 * and update a header only after all its files have arrived.
 */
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
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.model.getClassType
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamDataStatus

/**
 * Holds no mutable fields. Any counters live inside a single call, so separate calls do not share
 * progress.
 */
internal class SyncManager(
    private val client: OkHttpClient,
    private val streamsBaseUrl: String,
    private val streamsLocalFolder: File,
    private val api: MonitorApi,
    private val repo: ClientDataRepository
) {
    private val tag = this::class.java.simpleName

    /**
     * Flowable.defer postpones all planning until subscription. The planning calls use
     * blockingGet, so they run on the subscribing thread and block it until the server has
     * answered for every type. An exception thrown there becomes an error of the returned Flowable
     * before any element is emitted.
     */
    fun synchronizeDatabase(
        uploadStreamData: Boolean = false
    ): Flowable<SyncElement> = Flowable.defer {
        // For each entity type, this holds the server's verdict for each local id. Only SEND and
        // RETRIEVE ids are acted on below, but every entry is counted in the total.
        val synchronizableEntitiesMap = mutableMapOf<SynchronizableType, Map<UUID, SyncAction>>()
        // The same ascending syncOrder is used when asking the server and when syncing. With
        // concurrency 1 further down, each type is fully sent and retrieved before the next one
        // starts.
        val order = SynchronizableType.values().sortedBy { it.syncOrder }

        order.forEach {
            // Loads the local sync list for the type, sends it to the server and waits for the
            // id-to-action map that comes back.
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

        // Headers of the excluded types are never sent to the server.
        val localRecordDataHeaders = repo.loadAllRecordDataHeaders()
            .filter {
                nonSyncTypes.contains(it.recordDataType).not()
            }

        // The server's reply is filtered again, so excluded types it returns are neither synced
        // nor counted in the total.
        val recordDataSyncResolutions = api.syncRecordData(localRecordDataHeaders).blockingGet()
            .filter {
                nonSyncTypes.contains(it.type).not()
            }

        // The list is already limited to static data types whose local version is behind the
        // server's, so each entry becomes one emitted element.
        val staticDataResolutions =
            prepareStaticDataSync().blockingIterable().toList()

        // Streams are only looked up when uploading is requested; otherwise they add nothing to
        // the total.
        val streamsToBeUploaded = if (uploadStreamData)
            repo.loadStreamDataHeadersToUpload().blockingGet() else emptyList()

        // This is the expected number of emitted elements, copied as total onto each one. Example:
        // entity maps of 4 and 2 ids, 3 record data resolutions, 1 outdated static type and no
        // streams give 4+2+3+1+0+1 = 11.
        var elemCount = 0
        synchronizableEntitiesMap.forEach { (_, v) -> elemCount += v.size }
        elemCount += recordDataSyncResolutions.size
        elemCount += staticDataResolutions.size
        elemCount += streamsToBeUploaded.size
        // This accounts for the single element that syncStreamHeaders emits.
        elemCount += 1

        // The counter is shared by every element of one subscription. Because defer reruns the
        // block, each new subscription starts again from 0.
        val counter = AtomicInteger(0)

        // For each type, SEND ids are uploaded first and RETRIEVE ids are downloaded after them.
        // The !! relies on every type in order having been put into the map by the loop above.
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
        // Emits exactly one element: a Success for all headers, or a FailedList with the
        // repository's errors.
        val syncHeadersObs = syncStreamHeaders()
        // Resolutions are handled one at a time, ordered by recordId, and each one yields its own
        // success or failure element.
        val syncRecordDataObs =
            Flowable.fromIterable(recordDataSyncResolutions.sortedBy { it.recordId })
                .filter {
                    nonSyncTypes.contains(it.type).not()
                }
                .flatMap({ resolution ->
                    recordDataSyncObs(this, localRecordDataHeaders, resolution)
                }, 1)
        val syncStaticDataObs = syncStaticData(staticDataResolutions)
        // Always built, but only appended when uploadStreamData is true.
        val syncStreamDataObs = uploadStreams(streamsToBeUploaded)

        // concatWith subscribes to each stage only after the previous one completes, so an error
        // that escapes an earlier stage prevents the later ones from running.
        val obs = syncEntitiesObs
            .concatWith(syncHeadersObs)
            .concatWith(syncRecordDataObs)
            .concatWith(syncStaticDataObs)
            .let {
                if (uploadStreamData)
                    it.concatWith(syncStreamDataObs)
                else it
            }

        // Mutates each element in place: count becomes its 1-based position in this run, and total
        // becomes the estimate computed above.
        return@defer obs.map {
            it.count = counter.incrementAndGet()
            it.total = elemCount
            return@map it
        }
    }

    /**
     * Runs only the static data part of the sync. Its elements keep count and total at -1, because
     * nothing stamps them.
     */
    fun synchronizeStaticData(): Flowable<SyncElement> = prepareStaticDataSync().toList()
        .flatMapPublisher { syncStaticDataList(this, it) }

    /**
     * Downloads the files of every stream header stored for the record. Each header becomes a
     * RETRIEVE request carrying its local file list, and all requests go to the server in one
     * call. ECG and PPG streams in the reply are skipped, and each remaining response yields one
     * StreamDataSyncResult. A record with no headers gives an empty list without any server call.
     */
    fun downloadStreamDataFilesFromRecord(recordId: UUID): Single<List<StreamDataSyncResult>> {
        val nonDownloadableTypes = listOf(StreamDataType.ECG_STREAM, StreamDataType.PPG_STREAM)
        return repo.listStreamDataHeadersFromRecord(recordId)
            .flatMap { headers ->
                if (headers.isEmpty()) {
                    Single.just(emptyList<StreamDataSyncResult>())
                } else {
                    Flowable.fromIterable(headers)
                        .flatMapSingle { header -> requestStreamFileSync(this, header) }
                        .toList()
                        .flatMap { syncRequests -> requestStreamFileSyncList(this, syncRequests) }
                        .intoFlowable()
                        .filter { isDownloadable(nonDownloadableTypes, it) }
                        .flatMapSingle { checkStreamFileAvailableLocally(this, it) }
                        .toList()
                }
            }
    }

    /**
     * Decides from the repository's per-header status, refined by a local availability check,
     * whether to download. A NO_DATA_AVAILABLE header takes precedence over SERVER_ONLY ones, so
     * if any header has no data on the server, nothing is downloaded.
     */
    fun downloadStreamDataIfRequired(recordId: UUID): Single<StreamDownloadResult> {
        return repo.getStreamDataStatus(recordId)
            .flatMap { checkStreamsAvailableLocally(this, it) }
            .flatMap { headerStatusMap ->
                val noDataOnServer = headerStatusMap.filterValues { it == StreamDataStatus.NO_DATA_AVAILABLE }
                val serverOnly = headerStatusMap.filterValues { it == StreamDataStatus.SERVER_ONLY }
                when {
                    noDataOnServer.isNotEmpty() ->
                        Single.just<StreamDownloadResult>(StreamDownloadResult.NoDataOnServer(noDataOnServer.keys))
                    // Downloads every stream of the record, not only the server-only ones.
                    serverOnly.isNotEmpty() -> downloadStreamDataFilesFromRecord(recordId).flatMap { results ->
                        aggregateStreamDownloads(headerStatusMap, results)
                    }
                    else ->
                        Single.just<StreamDownloadResult>(StreamDownloadResult.AlreadyDownloaded(headerStatusMap.keys))
                }
            }
    }

    /**
     * Fetches one file synchronously inside fromCallable, so the request runs on whichever
     * scheduler subscribes; downloadStreamFileSingle places it on Schedulers.io. Any response
     * status of 300 or above fails with an IOException.
     */
    private fun downloadStreamFile(fileInfo: StreamFileInfo): Single<File> = Single.fromCallable {
        val request = Request.Builder()
            .get()
            .url(streamsBaseUrl + "streams/" + fileInfo.path)
            .build()
        val response = client.newCall(request).execute()
        val code = response.code
        if (code >= 300) {
            throw IOException("Received code $code. Could not download file ${request.url}.")
        }
        val body = response.body
            ?: throw IOException("Received code $code. Body was null. Url: ${request.url}.")
        // The server-given path is resolved under the local folder and is rejected if it would
        // land outside that folder.
        val file = streamsLocalFolder.resolve(fileInfo.path)
        if (!isInsideFolder(streamsLocalFolder, file)) {
            throw IOException("Error downloading ${request.url}. Invalid file path ${fileInfo.path}")
        }
        val parentFile = file.parentFile
        // Missing parent folders are created; if mkdirs fails and the folder is still absent, the
        // download is aborted.
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            throw IOException("Error downloading ${request.url}. Could not create folder")
        }
        // The body is streamed straight to disk, and use closes both the source and the sink even
        // when copying throws.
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
     * Compares canonical paths, so .. segments are resolved before the check. Example: folder
     * /data/streams with the path a/../../x resolves to /data/x, which is outside, so the result
     * is false. Path.startsWith compares whole name elements, so /data/streams2 is not inside
     * /data/streams. The folder itself is also rejected.
     */
    private fun isInsideFolder(folder: File, file: File): Boolean {
        val folderPath = folder.canonicalFile.toPath()
        val filePath = file.canonicalFile.toPath()
        return filePath != folderPath && filePath.startsWith(folderPath)
    }

    /**
     * Pairs the header with the repository's list of local files for that stream, producing one
     * request for the given action.
     */
    private fun getStreamFileSyncRequest(
        header: StreamDataHeader,
        action: SyncAction
    ): Single<StreamFileSyncRequest> = Single.just(header)
        .zipWith(repo.listStreamFiles(header.recordId, header.streamType, header.streamId)) { res, files ->
            createStreamFileSyncRequest(action, res, files)
        }

    /**
     * Emits a comparator for each local static data type, except SCHEMA and UNKNOWN, whose local
     * version is lower than the server's.
     */
    private fun prepareStaticDataSync(): Flowable<StaticDataVersionComparator> {
        val nonSyncList = listOf(DbVersionType.SCHEMA, DbVersionType.UNKNOWN)
        return api.getServerDatabaseVersion().flatMapPublisher { serverMap ->
            prepareStaticDataFlow(this, nonSyncList, serverMap)
        }
    }

    /**
     * Downloads the complete list for one static data type, saves it, and then emits the type once
     * the save finishes. SCHEMA and UNKNOWN yield nothing, so no version update follows for them.
     */
    private fun retrieveAndSave(
        type: DbVersionType
    ): Flowable<DbVersionType> = when (type) {
        DbVersionType.UNKNOWN, DbVersionType.SCHEMA -> Flowable.empty<Any>()
        DbVersionType.SPECIES -> api.getAllSpecies()
            .flatMap { saveSpecies(this, it) }
            .toFlowable()
        DbVersionType.DRUG -> api.getAllDrugs()
            .flatMap { saveDrugs(this, it) }
            .toFlowable()
        DbVersionType.BREED -> api.getAllBreeds()
            .flatMap { saveBreeds(this, it) }
            .toFlowable()
        DbVersionType.DRUG_CLASSIFICATION -> api.getAllDrugClassifications()
            .flatMap { saveDrugClassifications(this, it) }
            .toFlowable()
        DbVersionType.DRUG_COMBINATION -> api.getAllDrugCombinations()
            .flatMap { saveDrugCombinations(this, it) }
            .toFlowable()
    }.map { type }

    /**
     * Refreshes the outdated types one at a time. Each type's failure becomes its own Failed
     * element, so later types still run.
     */
    private fun syncStaticData(comparatorList: List<StaticDataVersionComparator>): Flowable<SyncElement> {
        return Flowable.fromIterable(comparatorList)
            .filter {
                it.localVersion < it.serverVersion
            }
            .flatMap({ comparator -> syncStaticDataType(this, comparator) }, 1)
    }

    /**
     * Holds the local and server versions of one static data type; a version missing on the server
     * is stored as 0.
     */
    data class StaticDataVersionComparator(
        val type: DbVersionType,
        val localVersion: Int,
        val serverVersion: Int
    )

    /**
     * Sends all local stream headers, stores the headers the server returns, and reports the whole
     * outcome as one element.
     */
    internal fun syncStreamHeaders(): Flowable<SyncElement> = repo.loadAllStreamDataHeaders()
        .flatMap { headers ->
            synchronizeStreamHeaders(this, headers)
        }
        .flatMap { serverList -> checkStatsFiles(this, serverList) }
        .toFlowable()

    /**
     * This public entry point runs a full database sync before uploading; the headers are loaded
     * again after that sync.
     */
    fun uploadStreams(): Flowable<SyncElement> = repo.loadStreamDataHeadersToUpload()
        .flatMapPublisher { list -> uploadStreamList(this, list) }

    /**
     * Builds one SEND request per header with its local files, in order, then sends all requests
     * in a single server call. The files of each response are then uploaded one after another.
     * Each response yields exactly one element, Success or Failed, so a failing stream does not
     * stop the rest. An empty header list completes at once without any server call.
     */
    internal fun uploadStreams(
        streamDataHeaderList: List<StreamDataHeader>
    ): Flowable<SyncElement> {
        return if (streamDataHeaderList.isEmpty()) {
            Flowable.empty()
        } else {
            Flowable.fromIterable(streamDataHeaderList)
                .concatMapSingle { header -> requestStreamUpload(this, header) }
                .toList()
                .flatMap { filesMap -> sendStreamFiles(this, filesMap) }
                .intoFlowable()
                .concatMapSingle { uploadStreamResponse(this, it) }
        }
    }

    /**
     * Reports a SEND resolution whose header is missing from the local list. The error is logged
     * and emitted as a Failed element instead of ending the flow.
     */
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

    /**
     * Turns one server resolution into the work it calls for. A SEND header must match both the
     * recordId and the data type. RETRIEVE needs no local header. Any other action yields a Failed
     * element carrying an IllegalArgumentException.
     */
    private fun getRecordDataSyncObs(
        response: RecordDataSyncResponse,
        localRecordDataHeaders: List<RecordDataHeader>
    ): Flowable<SyncElement> = when (response.action) {
        SyncAction.SEND -> {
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
     * Returns the ids whose action equals the given one.
     */
    private fun filter(
        map: Map<UUID, SyncAction>,
        action: SyncAction
    ): List<UUID> = map.filterValues { it == action }.keys.toList()

    /**
     * With no ids, no repository or server call is made. Otherwise the entities are loaded, sent,
     * and each per-entity save result becomes one SyncElement.
     */
    private fun loadAndSendSyncElements(
        type: SynchronizableType,
        entitiesToSync: List<UUID>
    ): Flowable<SyncElement> = when {
        entitiesToSync.isEmpty() -> {
            Flowable.empty()
        }
        else -> {
            val single = repo.loadSynchronizableElements(
                type, type.getClassType(), entitiesToSync
            ).flatMap { resolveDependentEntities(this, it) }
            single.toSyncElementFromList(
                type = type.toSyncElementType(),
                action = SyncAction.SEND
            )
        }
    }

    /**
     * Fetches the listed entities from the server and saves them locally; each save result becomes
     * one element. An empty id list skips both steps.
     */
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
                        saveSyncElements(this, it)
                    }
            single.toSyncElementFromList(
                type = type.toSyncElementType(),
                action = SyncAction.RETRIEVE
            )
        }
    }

    /**
     * Loads every element of this header's data type for the record and sends them together with
     * the header. The save result becomes one element.
     */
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

    /**
     * Downloads the record data of one type and saves it using the lastModified from the
     * transferred header.
     */
    private fun retrieveAndSaveRecordData(
        recordId: UUID,
        type: RecordDataType
    ): Flowable<SyncElement> {
        val obs = api.retrieveRecordData(recordId, type, type.getClassType())
            .flatMapSingle { transfer ->
                saveRetrievedRecordData(this, recordId, type, transfer)
            }
        return obs.toSyncElement(type = type.toSyncElementType(), action = SyncAction.RETRIEVE)
    }

    /**
     * Copies the record, type, stream id, size and server last-modified value from the server
     * header; the fifth constructor argument is always -1L.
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

    /**
     * Flattens a Single of a collection into a Flowable of its items; an empty collection
     * completes without emitting anything.
     */
    private fun <T : Any, It : Iterable<T>> Single<It>.intoFlowable(): Flowable<T> =
        flatMapPublisher {
            iterableToFlowable(it)
        }

    /**
     * Works the same way, but first maps the value to an Iterable.
     */
    private fun <R : Any, T : Any, It : Iterable<T>> Single<R>.intoFlowable(mapper: (R) -> It): Flowable<T> =
        flatMapPublisher {
            val map = mapper(it)
            Flowable.fromIterable(map)
        }

    /**
     * Emits the one save result as one element.
     */
    private fun Single<DatabaseSaveResult>.toSyncElement(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher { resultToFlowable(it) }.map { toSyncElementResult(this@SyncManager, type, action, it) }

    private fun Maybe<DatabaseSaveResult>.toSyncElement(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher { justDatabaseResult(it) }.map { toSyncElementFromResult(this@SyncManager, type, action, it) }

    /**
     * Keeps the entity id as text on both branches, so each element can be traced back to its
     * entity.
     */
    private fun DatabaseSaveResult.toSyncElement(type: SyncElementType, action: SyncAction): SyncElement =
        when (this) {
            is DatabaseSaveResult.Success -> SyncElement.Success(type, action, this.entityId.toString())
            is DatabaseSaveResult.Failed -> SyncElement.Failed(type, action, this.entityId.toString(), this.error)
        }

    /**
     * Emits one element per save result, in list order.
     */
    private fun Single<List<DatabaseSaveResult>>.toSyncElementFromList(type: SyncElementType, action: SyncAction): Flowable<SyncElement> =
        flatMapPublisher {
            listToFlowable(it)
        }.map { saveResultToSyncElement(this@SyncManager, type, action, it) }

    /**
     * Static helpers that take the SyncManager explicitly and forward to its private members,
     * repository and API. The instance methods call them, passing this.
     */
    companion object {
        @JvmStatic
        fun recordDataSyncObs(syncManager: SyncManager, localRecordDataHeaders: List<RecordDataHeader>, resolution: RecordDataSyncResponse): Flowable<SyncElement> =
            syncManager.getRecordDataSyncObs(resolution, localRecordDataHeaders)

        @JvmStatic
        fun syncStaticDataList(syncManager: SyncManager, comparatorList: List<StaticDataVersionComparator>): Flowable<SyncElement> =
            syncManager.syncStaticData(comparatorList)

        @JvmStatic
        fun requestStreamFileSync(syncManager: SyncManager, header: StreamDataHeader): Single<StreamFileSyncRequest> =
            syncManager.getStreamFileSyncRequest(header, SyncAction.RETRIEVE)

        @JvmStatic
        fun requestStreamUpload(syncManager: SyncManager, header: StreamDataHeader): Single<StreamFileSyncRequest> =
            syncManager.getStreamFileSyncRequest(header, SyncAction.SEND)

        @JvmStatic
        fun requestStreamFileSyncList(syncManager: SyncManager, syncRequests: List<StreamFileSyncRequest>): Single<List<StreamFileSyncResponse>> =
            syncManager.api.syncStreamFiles(syncRequests)

        @JvmStatic
        fun isDownloadable(nonDownloadableTypes: List<StreamDataType>, response: StreamFileSyncResponse): Boolean {
            val (header) = response
            return !nonDownloadableTypes.contains(header.streamType)
        }

        @JvmStatic
        fun toFileSuccess(file: File): FileDownloadResult = FileDownloadResult.Success(file)

        @JvmStatic
        fun toFileError(error: Throwable): FileDownloadResult = FileDownloadResult.Error(error)

        @JvmStatic
        fun toStreamDataSuccess(header: StreamDataHeader): StreamDataSyncResult = StreamDataSyncResult.Success(header)

        @JvmStatic
        fun checkStreamsAvailableLocally(syncManager: SyncManager, headerMap: Map<StreamDataHeader, StreamDataStatus>): Single<Map<StreamDataHeader, StreamDataStatus>> =
            syncManager.repo.checkIfStreamsAreAvailableLocally(headerMap)

        /**
         * Success reports every header in the status map, not only the downloaded ones. Otherwise,
         * only the Error results are kept. An empty result list counts as success, because all is
         * true for it.
         */
        @JvmStatic
        fun aggregateStreamDownloads(headerStatusMap: Map<StreamDataHeader, StreamDataStatus>, results: List<StreamDataSyncResult>): Single<StreamDownloadResult> =
            if (results.all { it is StreamDataSyncResult.Success }) {
                Single.just<StreamDownloadResult>(StreamDownloadResult.Success(headerStatusMap.keys))
            } else {
                Single.just<StreamDownloadResult>(
                    StreamDownloadResult.Error(results.filterIsInstance<StreamDataSyncResult.Error>())
                )
            }

        @JvmStatic
        fun createStreamFileSyncRequest(action: SyncAction, res: StreamDataHeader, files: List<StreamFileInfo>): StreamFileSyncRequest =
            StreamFileSyncRequest(res, action, files)

        /**
         * Example: local DRUG 3 against server DRUG 5 gives a comparator with 3 < 5, so it is
         * kept. Local BREED 2, absent from the server map, gets server version 0 and is dropped.
         * Only local entries are iterated, so types known only to the server are never considered.
         */
        @JvmStatic
        fun prepareStaticDataFlow(syncManager: SyncManager, nonSyncList: List<DbVersionType>, serverMap: Map<DbVersionType, Int>): Flowable<StaticDataVersionComparator> =
            with(syncManager) {
                coreLogger.d(tag) { "prepareStaticDataSync - server map: $serverMap" }
                repo.loadDbVersions()
                    .intoFlowable { local ->
                        coreLogger.d(tag) { "prepareStaticDataSync - repo.localAllDbVersions: $local" }
                        local.entries
                    }
                    .filter { isNotInNonSyncList(nonSyncList, it) }
                    .map { createVersionComparator(serverMap, it) }
                    .filter { it.localVersion < it.serverVersion }
            }

        @JvmStatic
        fun isNotInNonSyncList(nonSyncList: List<DbVersionType>, entry: Map.Entry<DbVersionType, Int>): Boolean =
            !nonSyncList.contains(entry.key)

        @JvmStatic
        fun createVersionComparator(serverMap: Map<DbVersionType, Int>, entry: Map.Entry<DbVersionType, Int>): StaticDataVersionComparator =
            StaticDataVersionComparator(entry.key, entry.value, serverMap[entry.key] ?: 0)

        @JvmStatic
        fun saveSpecies(syncManager: SyncManager, list: List<Species>): Single<List<Species>> = syncManager.repo.saveSpecies(list)

        @JvmStatic
        fun saveDrugs(syncManager: SyncManager, list: List<Drug>): Single<List<Drug>> = syncManager.repo.saveDrugs(list)

        @JvmStatic
        fun saveBreeds(syncManager: SyncManager, list: List<Breed>): Single<List<Breed>> = syncManager.repo.saveBreeds(list)

        @JvmStatic
        fun saveDrugClassifications(syncManager: SyncManager, list: List<Drug.Classification>): Single<List<Drug.Classification>> =
            syncManager.repo.saveDrugClassifications(list)

        @JvmStatic
        fun saveDrugCombinations(syncManager: SyncManager, list: List<DrugCombination>): Single<List<DrugCombination>> =
            syncManager.repo.saveDrugCombinations(list)

        /**
         * The stored version is raised only after the download and save have succeeded. Any error
         * along the way ends this type with one Failed element rather than an error.
         */
        @JvmStatic
        fun syncStaticDataType(syncManager: SyncManager, comparator: StaticDataVersionComparator): Flowable<SyncElement> =
            with(syncManager) {
                val type = comparator.type
                retrieveAndSave(type)
                    .flatMapSingle { updateDbVersion(this, type, comparator, it) }
                    .map<SyncElement>(::staticDataSuccess)
                    .onErrorReturn { ex -> staticDataFailure(type, ex) }
            }

        /**
         * Writes the comparator's server version as the new local version of the type.
         */
        @JvmStatic
        fun updateDbVersion(syncManager: SyncManager, type: DbVersionType, comparator: StaticDataVersionComparator, saved: DbVersionType): Single<Pair<DbVersionType, Int>> =
            syncManager.repo.updateDbVersion(type, comparator.serverVersion)

        @JvmStatic
        fun staticDataSuccess(saved: Pair<DbVersionType, Int>): SyncElement {
            val (savedType) = saved
            return SyncElement.Success(SyncElementType.STATIC_DATA, SyncAction.RETRIEVE, savedType.toString())
        }

        @JvmStatic
        fun synchronizeStreamHeaders(syncManager: SyncManager, headers: List<StreamDataHeader>): Single<List<StreamHeaderSyncResponse>> =
            syncManager.api.syncStreamHeaders(headers)

        /**
         * Files listed by the server are resolved under the streaming controller's base folder,
         * and any path that escapes it fails the stream with an IOException. After the upload, the
         * header returned by the server is stored locally. A response with no files counts as
         * success without any network call.
         */
        @JvmStatic
        fun uploadStreamResponse(syncManager: SyncManager, response: StreamFileSyncResponse): Single<SyncElement> =
            with(syncManager) {
                val (header, _, files) = response
                val single = if (files.isNotEmpty()) {
                    val baseFolder = repo.streamingController.baseFolder
                    Single.fromCallable {
                        files.map { info ->
                            val file = baseFolder.resolve(info.path)
                            if (!isInsideFolder(baseFolder, file)) {
                                throw IOException("Invalid file path ${info.path}")
                            }
                            info.path to file
                        }
                    }.flatMap { pathFiles ->
                        api.sendStreamFiles(
                            header.recordId,
                            header.streamType,
                            header.streamId,
                            header.lastModified,
                            pathFiles
                        )
                    }.flatMap { synchronizeStreamHeader(this, it) }
                } else {
                    Single.just(header)
                }
                single
                    .map<SyncElement>(::streamUploadSuccess)
                    .onErrorReturn { ex -> streamUploadFailure(header, ex) }
            }

        @JvmStatic
        fun synchronizeStreamHeader(syncManager: SyncManager, header: StreamDataHeader): Single<StreamDataHeader> =
            syncManager.repo.synchronizeStreamDataHeader(header)

        @JvmStatic
        fun sendStreamFiles(syncManager: SyncManager, filesMap: List<StreamFileSyncRequest>): Single<List<StreamFileSyncResponse>> =
            syncManager.api.syncStreamFiles(filesMap)

        /**
         * Runs synchronizeDatabase to completion and discards its elements; an error there ends
         * this flow before any upload. Headers are then loaded again, so the uploaded set can
         * differ from list, whose size alone is used as the total.
         */
        @JvmStatic
        fun uploadStreamList(syncManager: SyncManager, list: List<StreamDataHeader>): Flowable<SyncElement> =
            with(syncManager) {
                val total = list.size
                val counter = AtomicInteger(0)
                synchronizeDatabase()
                    .ignoreElements()
                    .andThen(repo.loadStreamDataHeadersToUpload())
                    .flatMapPublisher { streamDataHeaderList -> uploadStreamsFlow(this, streamDataHeaderList) }
                    .map {
                        it.count = counter.incrementAndGet()
                        it.total = total
                        it
                    }
            }

        @JvmStatic
        fun uploadStreamsFlow(syncManager: SyncManager, streamDataHeaderList: List<StreamDataHeader>): Flowable<SyncElement> =
            syncManager.uploadStreams(streamDataHeaderList)

        /**
         * Downloads the files one after another, and each failure becomes an Error result, so
         * every file is attempted. Only when all files succeeded is the header saved, with
         * lastModified set to its serverLastModified. Otherwise the header is left as it was and
         * the collected errors are returned.
         */
        @JvmStatic
        fun checkStreamFileAvailableLocally(syncManager: SyncManager, response: StreamFileSyncResponse): Single<StreamDataSyncResult> =
            with(syncManager) {
                val (header, _, files) = response
                Flowable.fromIterable(files)
                    .concatMapSingle { info -> downloadStreamFileSingle(this, info) }
                    .toList()
                    .flatMap { results ->
                        if (results.all { it is FileDownloadResult.Success }) {
                            repo.saveStreamDataHeader(header.copy(lastModified = header.serverLastModified))
                                .map<StreamDataSyncResult>(::toStreamDataSuccess)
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

        /**
         * Runs the blocking download on Schedulers.io and turns any error into
         * FileDownloadResult.Error, so this Single does not fail.
         */
        @JvmStatic
        fun downloadStreamFileSingle(syncManager: SyncManager, info: StreamFileInfo): Single<FileDownloadResult> =
            syncManager.downloadStreamFile(info)
                .map<FileDownloadResult>(::toFileSuccess)
                .onErrorReturn(::toFileError)
                .subscribeOn(Schedulers.io())

        /**
         * Saves all server headers in one repository call. An empty error list yields one Success
         * whose id lists the headers' references; otherwise the result is one FailedList holding
         * the errors.
         */
        @JvmStatic
        fun checkStatsFiles(syncManager: SyncManager, serverList: List<StreamHeaderSyncResponse>): Single<SyncElement> =
            with(syncManager) {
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

        /**
         * Sends the entities to the server and returns its per-entity save results.
         */
        @JvmStatic
        fun <T : Synchronizable> resolveDependentEntities(syncManager: SyncManager, list: List<T>): Single<List<DatabaseSaveResult>> =
            syncManager.api.sendEntities(list)

        @JvmStatic
        fun staticDataFailure(type: DbVersionType, ex: Throwable): SyncElement =
            SyncElement.Failed(SyncElementType.STATIC_DATA, SyncAction.RETRIEVE, type.toString(), ex)

        /**
         * Identifies the stream by getReference(), whereas a successful upload uses the header's
         * toString().
         */
        @JvmStatic
        fun streamUploadFailure(header: StreamDataHeader, ex: Throwable): SyncElement =
            SyncElement.Failed(SyncElementType.STREAM_DATA, SyncAction.SEND, header.getReference(), ex)

        @JvmStatic
        fun streamUploadSuccess(header: StreamDataHeader): SyncElement =
            SyncElement.Success(SyncElementType.STREAM_DATA, SyncAction.SEND, header.toString())

        @JvmStatic
        fun <T : Synchronizable> saveSyncElements(syncManager: SyncManager, elements: List<T>): Single<List<DatabaseSaveResult>> =
            syncManager.repo.synchronizeElements(elements)

        /**
         * Stores the transferred data under the given record and type, with the transfer header's
         * lastModified and a final flag of true.
         */
        @JvmStatic
        fun <T : RecordDataElement> saveRetrievedRecordData(syncManager: SyncManager, recordId: UUID, type: RecordDataType, transfer: RecordDataTransfer<T>): Single<DatabaseSaveResult> =
            syncManager.repo.updateRecordData(recordId, type, transfer.data, transfer.header.lastModified, true)

        @JvmStatic
        fun <T : Any> iterableToFlowable(iterable: Iterable<T>): Flowable<T> = Flowable.fromIterable(iterable)

        @JvmStatic
        fun listToFlowable(list: List<DatabaseSaveResult>): Flowable<DatabaseSaveResult> = Flowable.fromIterable(list)

        @JvmStatic
        fun resultToFlowable(result: DatabaseSaveResult): Flowable<DatabaseSaveResult> = Flowable.just(result)

        @JvmStatic
        fun justDatabaseResult(result: DatabaseSaveResult): Flowable<DatabaseSaveResult> = Flowable.just(result)

        @JvmStatic
        fun toSyncElementResult(syncManager: SyncManager, type: SyncElementType, action: SyncAction, result: DatabaseSaveResult): SyncElement =
            with(syncManager) { result.toSyncElement(type, action) }

        @JvmStatic
        fun toSyncElementFromResult(syncManager: SyncManager, type: SyncElementType, action: SyncAction, result: DatabaseSaveResult): SyncElement =
            with(syncManager) { result.toSyncElement(type, action) }

        @JvmStatic
        fun saveResultToSyncElement(syncManager: SyncManager, type: SyncElementType, action: SyncAction, result: DatabaseSaveResult): SyncElement =
            with(syncManager) { result.toSyncElement(type, action) }
    }
}


/**
 * The when is exhaustive, so a new SynchronizableType will not compile until it is mapped here;
 * ESTABLISHMENT is reported as CLINIC.
 */
fun SynchronizableType.toSyncElementType(): SyncElementType {
    return when (this) {
        SynchronizableType.PATIENT -> SyncElementType.PATIENT
        SynchronizableType.VETERINARIAN -> SyncElementType.VETERINARIAN
        SynchronizableType.ESTABLISHMENT -> SyncElementType.CLINIC
        SynchronizableType.ANESTHETIC_RECORD -> SyncElementType.ANESTHETIC_RECORD
        SynchronizableType.NIBP_RECORD -> SyncElementType.NIBP_RECORD
    }
}

/**
 * TEMP_ELEMENT is reported as TEMPERATURE; because the when is exhaustive, any new RecordDataType
 * value must be added here.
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
