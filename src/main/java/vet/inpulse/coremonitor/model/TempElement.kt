/*
 * Deprecated temperature reading holding two values at one timestamp, tagged
 * RecordDataType.TEMP_ELEMENT.
 */
package vet.inpulse.coremonitor.model

/**
 * SQL Element for Temp
 */
@Deprecated("This type is associated with the SQL RecordData. Use Streams instead - TempSample")
data class TempElement(
    override val timestamp: Long,
    val temp1: Float,
    val temp2: Float
) : RecordDataElement() {
    override fun type() = RecordDataType.TEMP_ELEMENT
}
