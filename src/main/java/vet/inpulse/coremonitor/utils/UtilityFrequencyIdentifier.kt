/*
 * Works out the mains frequency from the device's country code. identifyUtilityFrequency asks
 * GeolocationService for an ISO code, and findFrequencyForIsoCode looks it up in
 * CountryUtilityFrequency. A code with no match there yields UNKNOWN, not an error. Errors are
 * logged but still reach the subscriber.
 */
package vet.inpulse.coremonitor.utils

import io.reactivex.rxjava3.core.Single
import java.util.Locale
import vet.inpulse.coremonitor.log.coreLogger
import vet.inpulse.shared.general.log.LogLevel

class UtilityFrequencyIdentifier(
    private val geolocationService: GeolocationService
) {

    companion object {

        private const val TAG = "UtilityFrequencyIdentifier"

        private fun findFrequencyForIsoCode(isoCode: String): UtilityFrequency {
            // Locale.US keeps the upper-casing free of locale-specific letter rules.
            val upperIsoCode = isoCode.uppercase(Locale.US)
            val country = CountryUtilityFrequency.values()
                .firstOrNull { item -> item.isoCode == upperIsoCode }
            val frequency = country?.frequency ?: UtilityFrequency.UNKNOWN
            val level = LogLevel.DEBUG
            if (coreLogger.logger.level <= level.value) {
                coreLogger.logger.log(
                    level,
                    TAG,
                    null,
                    "Detected country: ${country?.countryName}, isoCode: ${country?.isoCode}, frequency: ${country?.frequency}."
                )
            }
            return frequency
        }

        private fun logIdentificationFailure(throwable: Throwable) {
            val level = LogLevel.ERROR
            if (coreLogger.logger.level <= level.value) {
                coreLogger.logger.log(level, TAG, throwable, "Could not identify electrical standard frequency.")
            }
        }
    }

    /**
     * doOnError only logs, so a failed lookup still ends the Single with that error.
     */
    fun identifyUtilityFrequency(): Single<UtilityFrequency> = geolocationService
        .getCountryCode()
        .map(::findFrequencyForIsoCode)
        .doOnError(::logIdentificationFailure)
}
