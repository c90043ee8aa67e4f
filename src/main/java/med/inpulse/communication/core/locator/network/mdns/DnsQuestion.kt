/*
 * Models one DNS question: a name split into labels, plus its type and class.
 */
package med.inpulse.communication.core.locator.network.mdns

data class DnsQuestion(
    val labels: List<String>,
    val qType: DnsRecordType,
    val qClass: DnsClass
)
