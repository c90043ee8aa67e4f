/*
 * Maps DNS RCODE numbers to named response codes.
 */
package med.inpulse.communication.core.locator.network.mdns

enum class DnsResponseCode(val value: Short) {
    NO_ERROR(0),
    FORMAT_ERROR(1),
    SERVER_FAILURE(2),
    NAME_ERROR(3),
    NOT_IMPLEMENTED(4),
    REFUSED(5),
}
