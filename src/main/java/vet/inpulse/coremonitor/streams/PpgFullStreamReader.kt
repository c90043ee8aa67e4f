/*
 * Decodes full PPG streams. Headers are parsed with PpgStreamHeader's serializer under the
 * PPG_STREAM header id, and each sample is rebuilt from eleven consecutive ints.
 */
package vet.inpulse.coremonitor.streams

import java.io.File
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.internal.DataStreamReader
import vet.inpulse.coremonitor.streams.samples.PpgFullSample

/**
 * Reads back what PpgFullStreamWriter wrote. Its files carry a PPG stream header.
 */
class PpgFullStreamReader(folder: File, name: String) :
    DataStreamReader<PpgStreamHeader, PpgFullSample>(folder, name, PpgStreamHeader.serializer()) {

    /**
     * The PPG_STREAM id, the type carried by the PpgStreamHeader the writer stores.
     */
    override val headerType: Int
        get() = StreamDataType.PPG_STREAM.headerTypeId

    /**
     * Eleven 4-byte ints per sample.
     */
    override val sampleSize: Int
        get() = 11 * Int.SIZE_BYTES

    /**
     * Kotlin evaluates arguments left to right, so the ints fill the parameters in the order
     * PpgFullStreamWriter wrote them, red first and ambdac last.
     */
    override fun readSample(): PpgFullSample = PpgFullSample(
        reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
        reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(), reader.readInt(),
        reader.readInt()
    )
}
