/*
 * Models an AAAA record: header fields pass to DnsRecord with the type fixed to AAAA, plus an IPv6
 * address.
 */
package med.inpulse.communication.core.locator.network.mdns

import java.net.Inet6Address

internal data class AAAARecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val address: Inet6Address
) : DnsRecord(DnsRecordType.AAAA, name, recordClass, ttl, length)
