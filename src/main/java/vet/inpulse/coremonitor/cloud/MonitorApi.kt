/*
 * Wraps the HTTP interface it delegates to with methods that turn model objects into request
 * bodies and turn response payloads back into typed model objects. Entity and record-data calls
 * serialize with the shared ObjectMapper. They deserialize by building a Jackson type at run time
 * from the passed class, since generic type arguments are erased. File uploads wrap each file in a
 * multipart part with a media type, then call the matching underscore-prefixed delegate. Instances
 * come from the companion's create, which adds authorization handling to the HTTP client before
 * the interface is built.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

import java.io.File
import java.net.URL
import java.util.UUID

import kotlin.reflect.KClass

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import okio.Source
import okio.buffer

import vet.inpulse.coremonitor.model.RecordDataElement
import vet.inpulse.coremonitor.model.RecordDataHeader
import vet.inpulse.coremonitor.model.RecordDataType
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.model.Synchronizable
import vet.inpulse.coremonitor.model.SynchronizableType
import vet.inpulse.coremonitor.streams.StreamDataHeader

class MonitorApi(
        retrofitApi: MonitorRetrofitApi,
        val jackson: ObjectMapper
) : MonitorRetrofitApi by retrofitApi {

    fun <T : Synchronizable> retrieveEntities(
            type: SynchronizableType,
            classType: KClass<out T>,
            ids: List<UUID> = emptyList()
    ): Single<List<T>> = _retrieveEntities(type.toUrlPath(), ids)
            .map {
                // Builds a List-of-classType type so the elements come back as that concrete class
                // rather than as generic maps.
                jackson.readValue<List<T>>(
                        it,
                        jackson.typeFactory.constructCollectionType(List::class.java, classType.java)
                )
            }

    fun <T : RecordDataElement> retrieveRecordData(
            recordId: UUID,
            type: RecordDataType,
            classType: KClass<T>
    ): Maybe<RecordDataTransfer<T>> = _retrieveRecordData(recordId, type.toUrlPath())
            .map {
                // Runs only when the delegate emits a value; an empty Maybe completes without
                // parsing. The payload is read as RecordDataTransfer parameterized by classType.
                jackson.readValue<RecordDataTransfer<T>>(
                        it,
                        jackson.typeFactory
                                .constructParametricType(RecordDataTransfer::class.java, classType.java)
                )
            }

    fun <T : Synchronizable> sendEntities(entities: List<T>): Single<List<DatabaseSaveResult>> {
        // An empty list resolves to an empty result and makes no request.
        return if (entities.isEmpty())
            Single.just<List<DatabaseSaveResult>>(emptyList())
        else {
            // The path comes from the first element's type alone, so every element is sent under
            // that one type; e.g. a type constant FOO posts to the "foo" path.
            val type = entities.first().type()

            _sendEntities(type.toUrlPath(), jackson.writeValueAsString(entities)) }
    }

    fun <T : RecordDataElement> sendRecordData(
            header: RecordDataHeader,
            data: List<T>
    ): Single<DatabaseSaveResult> = _sendRecordData(header.recordDataType.toUrlPath(), jackson.writeValueAsString(RecordDataTransfer(header, data)))

    fun sendStreamFiles(
            recordId: UUID,
            type: StreamDataType,
            streamId: String,
            lastModified: Long,
            files: List<Pair<String, File>>
    ): Single<StreamDataHeader> {
        val multipartBody = MultipartBody.Builder()
        // Each file becomes its own part under the shared form name "files", with the pair's
        // string as the part's file name. With an empty list, OkHttp's build() throws
        // IllegalStateException, because a multipart body needs at least one part.
        files.forEach { (path, file) ->
            multipartBody.addFormDataPart(
                    "files", path,
                    file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            )
        }
        return _sendStreamFiles(
                recordId,
                type.path,
                streamId,
                lastModified,
                multipartBody.build()
        )
    }

    fun syncEntities(type: SynchronizableType, syncList: Map<UUID, Long>): Single<Map<UUID, SyncAction>> =
            _syncEntities(
                    type.toUrlPath(),
                    syncList
            )

    /**
     * The part is named "database" with the fixed file name "db" and a zip media type.
     */
    fun uploadDatabase(db: File) = _uploadDatabase(
            MultipartBody.Part.createFormData(
                    "database",
                    "db",
                    db.asRequestBody("application/zip".toMediaTypeOrNull())
            )
    )

    fun uploadEstablishmentLogo(logo: File): Single<URL> {
        // The media type is chosen from the file extension
        val mediaType = when (logo.extension) {
            "bmp" -> "image/bmp"
            "gif" -> "image/gif"
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            else -> throw IllegalArgumentException("File type not supported: \"${logo.extension}\"")
        }
        return _uploadEstablishmentLogo(
            MultipartBody.Part.createFormData(
                "logo",
                "logo",
                logo.asRequestBody(mediaType.toMediaTypeOrNull())
            )
        )
    }

    fun uploadEstablishmentLogo(mediaType: MediaType, logo: Source): Single<URL> {
        // The whole source is read into memory inside fromCallable. The read therefore happens on
        // subscription, and an I/O failure arrives as the Single's error rather than being thrown
        // here.
        return Single.fromCallable {
            MultipartBody.Part.createFormData(
                    "logo",
                    "logo",
                    logo.buffer().readByteString().toRequestBody(mediaType)
            )
        }.flatMap {
            // Goes through the companion helper, which calls the same delegate as the File
            // overload.
            uploadLogoPart(this, it)
        }
    }

    fun uploadLogFile(file: File): Completable {
        // The body is labelled multipart/form-data, and the part keeps the file's own name under
        // the form field "file".
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return _uploadLogFile(
                MultipartBody.Part.createFormData("file", file.name, requestBody)
        )
    }

    companion object Factory {

        @JvmStatic
        fun uploadLogoPart(monitorApi: MonitorApi, part: MultipartBody.Part): Single<URL> =
            monitorApi._uploadEstablishmentLogo(part)

        @JvmStatic
        fun create(
                baseUrl: String,
                jackson: ObjectMapper,
                client: OkHttpClient,
                sessionProvider: AuthSessionProvider,
                accountApi: AccountApi
        ): MonitorApi {

            // newBuilder copies the caller's client configuration but adds the interceptor and
            // authenticator only to the copy, so the passed client is left unchanged.
            val apiClient = client
                    .newBuilder()
                    .addAuthorizationInterceptors(
                            sessionProvider,
                            accountApi
                    )
                    .build()

            val retrofitApi = getRetrofitBuilder(jackson, apiClient)
                    .baseUrl(baseUrl)
                    .build()
                    .create(MonitorRetrofitApi::class.java)

            // The same ObjectMapper goes to the Retrofit builder and to the returned wrapper.
            return MonitorApi(retrofitApi, jackson)
        }
    }
}
