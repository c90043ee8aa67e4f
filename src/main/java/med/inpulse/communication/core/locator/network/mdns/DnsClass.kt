/*
 * Maps DNS classes to wire codes; only IN is defined.
 */
package med.inpulse.communication.core.locator.network.mdns

/**
 * The value is the record's or question's 16-bit CLASS field.
 */
enum class DnsClass(val value: Short) {
    IN(1)
}
