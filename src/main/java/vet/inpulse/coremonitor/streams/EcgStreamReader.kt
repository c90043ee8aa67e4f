/*
 * Reads ECG samples by handing EcgStreamHeader's serializer to DataStreamReader and decoding each
 * sample as one float per header channel.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.DataStreamReader

class EcgStreamReader(
    folder: File,
    name: String,
): DataStreamReader<EcgStreamHeader, EcgLeadData>(
    folder,
    name,
    EcgStreamHeader.serializer()
) {

    override val headerType: Int get() = StreamDataType.ECG_STREAM.headerTypeId

    /**
     * One float per channel, so 3 channels give 3 × 4 = 12 bytes per sample.
     */
    override val sampleSize: Int get() = header.channels * Float.SIZE_BYTES

    override fun readSample(): EcgLeadData {
        // Sized from header.channels, so every read consumes exactly sampleSize bytes.
        val leadValues = FloatArray(header.channels)
        // The array length, not sampleSize, sets how many floats are read.
        reader.readFloats(leadValues)
        return EcgLeadData(leadValues)
    }
}
