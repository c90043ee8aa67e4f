/*
 * Retrofit client for a public IP geolocation service that returns the location data as a Single.
 */
package vet.inpulse.coremonitor.cloud

import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.http.GET

interface GeoLocationApi {
    companion object {
        fun getGeolocationApi(
            objectMapper: ObjectMapper,
            client: OkHttpClient
        ): GeoLocationApi {
            val retrofit = getRetrofitBuilder(objectMapper, client)
                .baseUrl("http://ip-api.com/")
                .build()

            return retrofit.create(GeoLocationApi::class.java)
        }
    }

    /**
     * Since no IP address is passed, the service looks up the caller's own public address, and the
     * fields parameter limits the response to the listed fields.
     */
    @GET("/json/?fields=status,message,continent,continentCode,country,countryCode,region,regionName,city,district,zip,lat,lon,timezone,offset,currency,isp,org,as,asname,reverse,mobile,proxy,hosting,query")
    fun getGeolocationData(): Single<GeoLocationData>
}
