/*
 * Resolves the device's country code through a chain of fallbacks. It first uses the mobile
 * network's ISO country. If that is blank, it reverse-geocodes a last known location, but only
 * when location permissions are granted. Failing both, it uses the IP-based lookup inherited from
 * IpGeolocation. Both system services are fetched once at construction and may be null, in which
 * case the steps that need them are skipped.
 */
package vet.inpulse.coremonitor.android

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import vet.inpulse.coremonitor.cloud.GeoLocationApi
import vet.inpulse.coremonitor.utils.IpGeolocation

class AndroidGeolocation(private val context: Context, api: GeoLocationApi) : IpGeolocation(api) {
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    override fun getCountryCode(): Single<String> {
        val networkCountryCode =  telephonyManager?.networkCountryIso
        // A null or blank network country, as when no network is registered, falls through to the
        // location checks.
        return if (networkCountryCode != null && networkCountryCode.isNotBlank()) {
            Single.just(networkCountryCode)
        } else {
            // Both fine and coarse permission must be granted. Lacking either goes straight to the
            // IP lookup.
            if (ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(
                                context,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                super.getCountryCode()
            } else {
                // Nothing is queried until subscription, and it runs on whatever scheduler the
                // subscriber chooses. A null returned from the callable makes the Maybe complete
                // empty.
                Maybe.fromCallable<String> {
                    // getProviders(true) lists only the enabled providers.
                    val providers = locationManager?.getProviders(true)

                    val geocoder = Geocoder(context)
                    if (locationManager != null && providers != null) {
                        // Only the first provider with a known location is used
                        for (provider in providers) {
                            val location = locationManager.getLastKnownLocation(provider)
                                ?: continue

                            // At most one address is requested. A missing address or country code
                            // returns null instead of trying the next provider.
                            val addresses = geocoder.getFromLocation(
                                location.latitude,
                                location.longitude,
                                1
                            )
                            return@fromCallable addresses.firstOrNull()?.countryCode
                        }
                    }

                    // This is reached when no provider has a last known location or the location
                    // service is absent. This empty result, like any error thrown above, ends in
                    // the IP lookup.
                    null
                }
                    .onErrorResumeNext { Maybe.empty() }
                    .switchIfEmpty(super.getCountryCode())
            }
        }
    }
    
}
