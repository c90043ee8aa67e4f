/*
 * Declares the Retrofit endpoints of the monitor cloud service, each returning an RxJava type that
 * runs the HTTP call when subscribed. Static reference data and organization settings come back
 * already converted to model types. Synchronization is two-step: the client posts ids or headers
 * and the server answers with a `SyncAction` per item, after which entities, record data and
 * stream files are sent or retrieved. Methods with a leading underscore take raw path segments and
 * pre-serialized string or multipart payloads, so their callers must choose the type path and
 * encode the body themselves.
 */
package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import java.net.URL
import java.util.UUID

import kotlin.jvm.JvmSuppressWildcards

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.model.DbVersionType
import vet.inpulse.coremonitor.model.Drug
import vet.inpulse.coremonitor.model.DrugCombination
import vet.inpulse.coremonitor.model.OrgConfiguration
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.Species
import vet.inpulse.coremonitor.streams.StreamDataHeader

/**
 * Without this, Kotlin would expose parameters such as `List<UUID>` to Java as `List<? extends
 * UUID>`. Retrofit reads those generic types by reflection when it picks a converter.
 */
@JvmSuppressWildcards
interface MonitorRetrofitApi {

    /**
     * Read-only calls still use POST with no body. The JSON object's keys are converted into
     * `DbVersionType` map keys.
     */
    @POST("api/entities/static_data/db_versions")
    fun getServerDatabaseVersion(): Single<Map<DbVersionType, Int>>

    @POST("api/entities/static_data/drugs")
    fun getAllDrugs(): Single<List<Drug>>

    @POST("api/entities/static_data/drug_classifications")
    fun getAllDrugClassifications(): Single<List<Drug.Classification>>

    @POST("api/entities/static_data/drug_combinations")
    fun getAllDrugCombinations(): Single<List<DrugCombination>>

    @POST("api/entities/static_data/species")
    fun getAllSpecies(): Single<List<Species>>

    @POST("api/entities/static_data/breeds")
    fun getAllBreeds(): Single<List<Breed>>

    /**
     * GET and POST share this path: the GET reads the whole configuration map and the POST below
     * sends a full map back.
     */
    @GET("api/entities/organization/config")
    fun loadAllOrgConfigurations(): Single<Map<OrgConfiguration, String>>

    @POST("api/entities/organization/config")
    fun setAllOrgConfigurations(@Body configs: Map<OrgConfiguration, String>): Completable

    /**
     * Calls the endpoint with the provided [authBearer] to get or create a new `Organization` UUID.
     *
     * Returns: existing UUID (if organization is already registered) or a new one (if new organization is created)
     */
    @POST("api/entities/organization/get_or_register")
    fun getOrRegisterOrganization(@Header("authorization") authBearer: String): Single<UUID>

    @POST("api/entities/organization/remove")
    fun removeTestOrganization(): Completable

    /**
     * `typePath` fills the `{type}` segment. Each entity id is sent with one `Long`, and the reply
     * says which `SyncAction` applies to each id.
     */
    @POST("api/entities/synchronizable/sync/{type}")
    fun _syncEntities(@Path("type") typePath: String, @Body syncList: Map<UUID, Long>): Single<Map<UUID, SyncAction>>

    /**
     * The body is text the caller has already serialized, so this call does not check its format.
     */
    @POST("api/entities/synchronizable/send/{type}")
    fun _sendEntities(@Path("type") typePath: String, @Body entities: String): Single<List<DatabaseSaveResult>>

    @POST("api/entities/record_data/sync")
    fun syncRecordData(@Body syncList: List<RecordDataHeader>): Single<List<RecordDataSyncResponse>>

    @POST("api/entities/record_data/send/{type}")
    fun _sendRecordData(@Path("type") typePath: String, @Body transfer: String): Single<DatabaseSaveResult>

    @POST("api/entities/synchronizable/retrieve/{type}")
    fun _retrieveEntities(@Path("type") typePath: String, @Body ids: List<UUID>): Single<String>

    @POST("api/entities/record_data/retrieve/{recordId}/{type}")
    fun _retrieveRecordData(@Path("recordId") recordId: UUID, @Path("type") typePath: String): Maybe<String>

    @POST("api/entities/stream/sync")
    fun syncStreamHeaders(@Body headers: List<StreamDataHeader>): Single<List<StreamHeaderSyncResponse>>

    @POST("api/entities/stream/sync_files")
    fun syncStreamFiles(@Body streamFiles: List<StreamFileSyncRequest>): Single<List<StreamFileSyncResponse>>

    @POST("api/entities/stream/send_files/{recordId}/{type}/{streamId}")
    fun _sendStreamFiles(@Path("recordId") recordId: UUID, @Path("type") type: String,
                         @Path("streamId") streamId: String, @Query("last_modified") lastModified: Long,
                         @Body request: MultipartBody): Single<StreamDataHeader>

    @Multipart
    @POST("log/upload")
    fun _uploadLogFile(@Part file: MultipartBody.Part): Completable

    @Multipart
    @POST("api/entities/database")
    fun _uploadDatabase(@Part database: MultipartBody.Part): Completable

    @Multipart
    @POST("api/entities/logo")
    fun _uploadEstablishmentLogo(@Part logo: MultipartBody.Part): Single<URL>
}
