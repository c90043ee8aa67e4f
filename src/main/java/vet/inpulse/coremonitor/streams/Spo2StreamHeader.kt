/*
 * Serializable SpO2 stream header whose creation and modification times come from the clock at
 * construction, with its type fixed to SPO2_STREAM.
 */
package vet.inpulse.coremonitor.streams

import kotlinx.serialization.Serializable
import vet.inpulse.coremonitor.model.StreamDataType

@Serializable
data class Spo2StreamHeader(
    override val device: InPulseDeviceInfo,
    override val headerVersion: Int = 1,
    override val created: Long = System.currentTimeMillis(),
    override var modified: Long = System.currentTimeMillis(),
    override val coreVersion: String = "59.0.0",
) : StreamHeader {
    override val type: StreamDataType
        get() = StreamDataType.SPO2_STREAM
}
