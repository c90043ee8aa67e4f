/*
 * Serializable header for a PPG stream, holding device info, version fields, creation and
 * modification times in milliseconds, and a sampling rate defaulting to 250.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable
import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class PpgStreamHeader(
    override val device: InPulseDeviceInfo,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0",
    val samplingRate: Float = 250f
) : StreamHeader {
    /**
     * Computed with no backing field, so it is not serialized.
     */
    override val type: StreamDataType
        get() = StreamDataType.PPG_STREAM
}
