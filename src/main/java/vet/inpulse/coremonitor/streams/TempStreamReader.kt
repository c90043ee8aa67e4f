/*
 * Reads temp-stream samples from a named stream in a folder. The header is decoded with
 * TempStreamHeader's serializer, and each fixed-size record is decoded through the base class's
 * reader.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.DataStreamReader

class TempStreamReader(
    folder: File,
    name: String,
) : DataStreamReader<TempStreamHeader, TempSample>(
    folder,
    name,
    TempStreamHeader.serializer(),
) {

    override val headerType: Int
        get() = StreamDataType.TEMP_STREAM.headerTypeId
    /**
     * 12 bytes per record: an 8-byte Long timestamp plus two 4-byte floats.
     */
    override val sampleSize: Int
        get() = Long.SIZE_BYTES + Float.SIZE_BYTES * 2

    /**
     * The fields are read in the writer's order; v1 and v2 are not stored, so they come back as
     * 0f.
     */
    override fun readSample(): TempSample =
        TempSample(
            reader.readLong(),
            reader.readFloat(),
            reader.readFloat()
        )

}
