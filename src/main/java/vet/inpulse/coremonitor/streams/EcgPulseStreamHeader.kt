/*
 * Defines a serializable header for ECG pulse streams, where created and modified default to the
 * construction time in epoch milliseconds and only modified can change afterwards.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable
import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class EcgPulseStreamHeader(
    override val device: InPulseDeviceInfo,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0"
): StreamHeader {
    /**
     * This is a getter with no backing field, so it is not serialized and always reports the ECG
     * pulse type.
     */
    override val type: StreamDataType
        get() = StreamDataType.ECG_PULSE_STREAM
}
