/*
 * Declares an asynchronous lookup that emits a country code as a Single.
 */
package vet.inpulse.coremonitor.utils

import io.reactivex.rxjava3.core.Single

interface GeolocationService {

    fun getCountryCode(): Single<String>
}
