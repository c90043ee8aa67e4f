/*
 * Sealed base for timestamped record data elements, each reporting its RecordDataType.
 */
package vet.inpulse.coremonitor.model

sealed class RecordDataElement {

    abstract fun type(): RecordDataType

    abstract val timestamp: Long
}
