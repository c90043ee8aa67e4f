/*
 * Models one DNS message: header flags and codes, then the question, answer, authority and
 * additional sections.
 */
package med.inpulse.communication.core.locator.network.mdns

/**
 * No section counts are stored, so each list's size stands for its count.
 */
data class DnsMessage(
    val id: Short,
    val response: Boolean,
    val opcode: DnsOpcode,
    val authoritativeAnswer: Boolean,
    val truncated: Boolean,
    val recursionDesired: Boolean,
    val recursionAvailable: Boolean,
    val responseCode: DnsResponseCode,
    val questions: List<DnsQuestion>,
    val answers: List<DnsRecord>,
    val authorities: List<DnsRecord>,
    val additionalRecords: List<DnsRecord>
)
