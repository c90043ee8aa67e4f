/*
 * Writes PPG samples into a stream folder through DataStreamWriter, passing a piece size limit
 * that defaults to 2 MiB (2097152 bytes).
 */
package vet.inpulse.coremonitor.streams

import vet.inpulse.coremonitor.streams.internal.DataStreamWriter
import okio.BufferedSink
import java.io.File
import java.io.IOException

class PpgStreamWriter @Throws(IOException::class) constructor(
    header: PpgStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2097152L
) : DataStreamWriter<PpgStreamHeader, PpgSample>(
    folder, name,
    header, PpgStreamHeader.serializer(),
    maxPieceSizeBytes
) {


    override fun writeSampleToSink(sample: PpgSample, sink: BufferedSink) {
        // Writes every float in the array, and the reader reads back exactly two.
        sink.writeFloats(sample.array)
    }
}
