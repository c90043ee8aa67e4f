/*
 * Maps the record types the mDNS code handles to their numeric codes, fixed in each constant.
 */
package med.inpulse.communication.core.locator.network.mdns

/**
 * The value is the record's TYPE (or the question's QTYPE) field; ALL is the QTYPE "*".
 */
enum class DnsRecordType(val value: Short) {
    A(1),
    NS(2),
    CNAME(5),
    PTR(12),
    TXT(16),
    AAAA(28),
    SRV(33),
    ALL(255)
}
