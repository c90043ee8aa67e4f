/*
 * Reads PPG samples from a stream folder through DataStreamReader, parsing the header with the
 * PpgStreamHeader serializer and each record as two floats.
 */
package vet.inpulse.coremonitor.streams

import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.DataStreamReader
import java.io.File
import java.io.IOException

class PpgStreamReader @Throws(IOException::class) constructor(folder: File, name: String) :
    DataStreamReader<PpgStreamHeader, PpgSample>(folder, name, PpgStreamHeader.serializer()) {

    override val headerType: Int
        get() = StreamDataType.PPG_STREAM.headerTypeId

    /**
     * Two 4-byte floats per sample, matching the two values that readSample fills.
     */
    override val sampleSize: Int
        get() = 4 + 4

    override fun readSample(): PpgSample {
        val sample = PpgSample()
        reader.readFloats(sample.array, 0, 2)
        return sample
    }
}
