/*
 * Marks an HRV record point that carries only its timestamp; type() reports RecordDataType.HRV.
 */
package vet.inpulse.coremonitor.model

@Deprecated("This type is associated with the SQL RecordData. Use Streams instead - EcgPulseSample")
data class HrvElement(override val timestamp: Long) : RecordDataElement() {
    override fun type(): RecordDataType = RecordDataType.HRV
}
