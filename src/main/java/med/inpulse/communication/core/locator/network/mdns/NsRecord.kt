/*
 * Models an NS resource record: the shared DNS fields plus the name-server domain, with the type
 * fixed to NS.
 */
package med.inpulse.communication.core.locator.network.mdns

data class NsRecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val nsdName: String
) : DnsRecord(
    type = DnsRecordType.NS,
    name = name,
    recordClass = recordClass,
    ttl = ttl,
    length = length
)
