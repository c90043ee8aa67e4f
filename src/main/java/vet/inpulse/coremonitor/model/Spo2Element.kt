/*
 * Deprecated SpO2 reading as a timestamped RecordDataElement tagged RecordDataType.SPO2.
 */
package vet.inpulse.coremonitor.model

/**
 * SQL Element for SpO2
 */
@Deprecated("This type is associated with the SQL RecordData. Use Streams instead - Spo2Sample")
data class Spo2Element(
    val value: Float,
    override val timestamp: Long
) : RecordDataElement() {
    override fun type() = RecordDataType.SPO2
}
