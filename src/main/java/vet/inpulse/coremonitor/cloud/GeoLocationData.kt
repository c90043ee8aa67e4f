package vet.inpulse.coremonitor.cloud

/**
 * The part of the IP geolocation answer that is read: the country's ISO code, e.g. "BR".
 */
data class GeoLocationData(
    val countryCode: String
)
