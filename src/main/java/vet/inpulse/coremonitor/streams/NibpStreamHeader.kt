/*
 * Describes one NIBP pressure recording so its stream can be identified and read again. created
 * and modified both default to the construction time, and only modified can change afterwards.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable
import vet.inpulse.coremonitor.model.StreamDataType

/**
 * Header of one NIBP measurement's pressure samples; startDeflationIndex is the sample at which the
 * cuff began to deflate, which the calculator needs to read the stream again.
 */
@Serializable
data class NibpStreamHeader(
    override val device: InPulseDeviceInfo,
    val startDeflationIndex: Int,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0",
) : StreamHeader {
    /**
     * This is a getter without a backing field, so it is always NIBP_STREAM and is not serialized
     * as a field.
     */
    override val type: StreamDataType
        get() = StreamDataType.NIBP_STREAM
}
