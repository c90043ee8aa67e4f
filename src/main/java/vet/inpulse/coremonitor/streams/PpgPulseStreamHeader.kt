/*
 * Serializable header for a PPG pulse stream, holding the device, versions, and creation and
 * modification times in epoch milliseconds.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable
import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class PpgPulseStreamHeader (
    override val device: InPulseDeviceInfo,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0"
) : StreamHeader {
    /**
     * The type is a getter with no backing field, so serialization does not write it.
     */
    override val type: StreamDataType
        get() = StreamDataType.PPG_PULSE_STREAM
}
