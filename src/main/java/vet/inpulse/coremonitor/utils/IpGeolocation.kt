/*
 * Fetches geolocation data from the API and keeps only its country code, emitted as a Single.
 */
package vet.inpulse.coremonitor.utils

import io.reactivex.rxjava3.core.Single
import vet.inpulse.coremonitor.cloud.GeoLocationApi

open class IpGeolocation(
    private val api: GeoLocationApi,
) : GeolocationService {
    override fun getCountryCode(): Single<String> = api.getGeolocationData().map { it.countryCode }
}
