/*
 * Describes an ECG stream with its device, channel count and sampling rate, plus version fields
 * and created and modified times that default to construction time.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable

import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class EcgStreamHeader(
    override val device: InPulseDeviceInfo,
    val channels: Int,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0",
    val samplingRate: Float = 500.0f,
) : StreamHeader {
    /**
     * This getter has no backing field, so kotlinx.serialization leaves it out of the encoded
     * header, and it always reads as ECG_STREAM.
     */
    override val type: StreamDataType
        get() = StreamDataType.ECG_STREAM
}
