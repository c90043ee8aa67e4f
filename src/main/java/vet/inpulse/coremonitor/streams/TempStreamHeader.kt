/*
 * Holds the metadata of a temp stream. The writer and reader pass it to their base classes along
 * with its kotlinx.serialization serializer. When omitted, created and modified take the current
 * clock time and samplingRate is 1.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable

import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class TempStreamHeader(
    override val device: InPulseDeviceInfo,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0",
    val samplingRate: Int = 1,
) : StreamHeader {
    /**
     * A getter with no backing field, so it is fixed to TEMP_STREAM and kotlinx.serialization does
     * not store it.
     */
    override val type: StreamDataType
        get() = StreamDataType.TEMP_STREAM
}
