/*
 * Models a CNAME record: header fields go to DnsRecord with type CNAME, and cname holds the
 * canonical name.
 */
package med.inpulse.communication.core.locator.network.mdns

internal data class CNameRecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val cname: String
) : DnsRecord(DnsRecordType.CNAME, name, recordClass, ttl, length)
