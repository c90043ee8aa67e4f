/*
 * Sealed base of DNS resource records, where every field except type is open to override.
 */
package med.inpulse.communication.core.locator.network.mdns

sealed class DnsRecord(
    val type: DnsRecordType,
    open val name: String,
    open val recordClass: DnsClass,
    open val ttl: Int,
    open val length: Short
)
