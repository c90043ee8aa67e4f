/*
 * Calls the PDF generation service and saves each returned document to a caller-supplied file.
 * `create` copies the given OkHttp client, adds authorization interceptors and builds the Retrofit
 * proxy. The wrapper delegates to that proxy, and its `build*` methods map each raw response into
 * a written `File`.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.IOException
import java.util.TimeZone
import java.util.UUID

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import okio.buffer
import okio.sink

import retrofit2.Response

import vet.inpulse.coremonitor.report.anesthetic_record.AnestheticReportDataV1
import vet.inpulse.coremonitor.report.nibp.NibpReportData

/**
 * Delegation makes every `PdfGeneratorRetrofitApi` method callable directly on this class, next to
 * the file-writing helpers.
 */
class PdfGeneratorApi private constructor(api: PdfGeneratorRetrofitApi)
    : PdfGeneratorRetrofitApi by api {

    companion object Factory {
        @JvmStatic
        fun create(url: String, jackson: ObjectMapper, client: OkHttpClient,
                   sessionProvider: AuthSessionProvider, accountApi: AccountApi): PdfGeneratorApi {
            // `newBuilder` leaves the passed-in client as it was, so only this API's requests get
            // the authorization interceptors.
            return getRetrofitBuilder(
                    jackson, client.newBuilder()
                    .addAuthorizationInterceptors(sessionProvider, accountApi).build()
            )
                    .baseUrl(url)
                    .build()
                    .create(PdfGeneratorRetrofitApi::class.java)
                    .let(::PdfGeneratorApi)
        }

        @JvmStatic
        fun writeResponseToFile(file: File, response: Response<ResponseBody>): File {
            // `file.sink()` opens and truncates the file before the body is checked. If the body
            // is null, for example on a non-2xx reply, the file is left empty, the IOException is
            // thrown and `use` still closes the sink.
            file.sink().buffer().use { sink ->
                val source = response.body()?.source() ?: throw IOException("Null response body not allowed")
                sink.writeAll(source)
            }
            return file
        }
    }

    // region Helper functions

    private fun streamToFile(source: Single<Response<ResponseBody>>, file: File): Single<File> {
        // An IOException thrown in `map` becomes the `Single`'s error. The file is written on
        // whatever thread emits the response.
        return source.map { writeResponseToFile(file, it) }
    }

    // endregion

    // region PDF Download

    @JvmOverloads
    fun buildChart(recordId: UUID, reportData: AnestheticReportDataV1,
                   file: File, timeZone: TimeZone,
                   widthInPx: Double? = null): Single<File> {
        // The zone travels as its id, such as "UTC". When `widthInPx` is null, Retrofit leaves the
        // width query parameter out.
        return streamToFile(_buildChart(recordId, reportData, timeZone.id, widthInPx), file)
    }

    fun buildNibpPdf(recordId: UUID, reportData: NibpReportData,
                     file: File, timeZone: TimeZone): Single<File> {
        return streamToFile(_buildNibpPdf(recordId, reportData, timeZone.id), file)
    }

    fun buildPdf(recordId: UUID, reportData: AnestheticReportDataV1,
                 file: File, timeZone: TimeZone): Single<File> {
        return streamToFile(_buildPdf(recordId, reportData, timeZone.id), file)
    }

    // endregion

}
