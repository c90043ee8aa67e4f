/*
 * Models a service record: the shared DNS fields plus priority, weight, port and target host.
 * These three numbers are signed Short, so values above 32767 read as negative.
 */
package med.inpulse.communication.core.locator.network.mdns

data class SrvRecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val priority: Short,
    val weight: Short,
    val port: Short,
    val target: String
) : DnsRecord(
    type = DnsRecordType.A,
    name = name,
    recordClass = recordClass,
    ttl = ttl,
    length = length
)
