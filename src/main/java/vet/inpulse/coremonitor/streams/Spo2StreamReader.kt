/*
 * Decodes SpO2 samples, each a timestamp plus a value, from a stored stream.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.DataStreamReader

class Spo2StreamReader(folder: File, name: String) :
    DataStreamReader<Spo2StreamHeader, Spo2Sample>(folder, name, Spo2StreamHeader.serializer()) {

    /**
     * The field order must match Spo2StreamWriter: a Long timestamp, then a Float value.
     */
    override fun readSample(): Spo2Sample {
        return Spo2Sample(
            timestamp = reader.readLong(),
            value = reader.readFloat()
        )
    }

    /**
     * Eight bytes for the Long plus four for the Float, so each sample takes 12 bytes.
     */
    override val sampleSize: Int get() = 8 + 4

    override val headerType: Int get() = StreamDataType.SPO2_STREAM.headerTypeId
}
