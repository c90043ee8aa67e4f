/*
 * Models a TXT resource record: the shared DNS fields plus its text as a list of strings, with the
 * type fixed to TXT.
 */
package med.inpulse.communication.core.locator.network.mdns

data class TxtRecord(
    override val name: String,
    override val recordClass: DnsClass,
    override val ttl: Int,
    override val length: Short,
    val txtData: List<String>
) : DnsRecord(
    type = DnsRecordType.TXT,
    name = name,
    recordClass = recordClass,
    ttl = ttl,
    length = length
)
