/*
 * Models an A record, forwarding header fields to DnsRecord with type A and adding an IPv4
 * address.
 */
package med.inpulse.communication.core.locator.network.mdns

import java.net.Inet4Address

internal data class ARecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val address: Inet4Address
) : DnsRecord(DnsRecordType.A, name, recordClass, ttl, length)
