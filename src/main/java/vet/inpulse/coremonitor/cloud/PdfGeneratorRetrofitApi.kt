/*
 * Describes the raw Retrofit calls to the PDF service. Each call posts report data and sends the
 * record id and time zone as query parameters.
 */
package vet.inpulse.coremonitor.cloud

import io.reactivex.rxjava3.core.Single

import java.util.UUID

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

import vet.inpulse.coremonitor.report.anesthetic_record.AnestheticReportDataV1
import vet.inpulse.coremonitor.report.nibp.NibpReportData

interface PdfGeneratorRetrofitApi {

    /**
     * `Response<ResponseBody>` skips body conversion and emits non-2xx replies as values rather
     * than errors. The status has to be checked downstream.
     */
    @POST("api/pdf/generate_pdf")
    fun _buildPdf(
        @Query("id") id: UUID,
        @Body reportData: AnestheticReportDataV1,
        @Query("timezone") timeZone: String
    ): Single<Response<ResponseBody>>

    @POST("api/pdf/generate_nibp_pdf")
    fun _buildNibpPdf(
        @Query("id") id: UUID,
        @Body reportData: NibpReportData,
        @Query("timezone") timeZone: String
    ): Single<Response<ResponseBody>>

    /**
     * Same body as `_buildPdf`, plus an optional pixel width that is omitted from the URL when it
     * is null.
     */
    @POST("api/pdf/generate_chart")
    fun _buildChart(
        @Query("id") id: UUID,
        @Body reportData: AnestheticReportDataV1,
        @Query("timezone") timeZone: String,
        @Query("width") widthInPx: Double?
    ): Single<Response<ResponseBody>>

}
