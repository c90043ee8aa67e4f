/*
 * Models a PTR resource record: the shared DNS fields plus the domain it points to, with the type
 * fixed to PTR.
 */
package med.inpulse.communication.core.locator.network.mdns

data class PtrRecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val ptrDomainName: String
) : DnsRecord(
    type = DnsRecordType.PTR,
    name = name,
    recordClass = recordClass,
    ttl = ttl,
    length = length
)
