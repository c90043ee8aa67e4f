/*
 * Names the DNS header opcodes along with their numeric values.
 */
package med.inpulse.communication.core.locator.network.mdns

enum class DnsOpcode(val value: Short) {
    QUERY(0),
    IQUERY(1),
    STATUS(2)
}
