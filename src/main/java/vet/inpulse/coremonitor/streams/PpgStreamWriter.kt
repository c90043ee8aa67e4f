package vet.inpulse.coremonitor.streams

import vet.inpulse.coremonitor.streams.internal.DataStreamWriter
import okio.BufferedSink
import java.io.File
import java.io.IOException

/**
 * Pieces default to 2097152 bytes (2 MiB) before the writer starts a new one.
 */
class PpgStreamWriter @Throws(IOException::class) constructor(
    header: PpgStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2097152L
) : DataStreamWriter<PpgStreamHeader>(
    folder, name,
    header, PpgStreamHeader.serializer(),
    maxPieceSizeBytes
) {

    // Delegates to the typed overload; non-PpgSample values fail the cast.
    override fun writeSampleToSink(sampleData: Any, sink: BufferedSink) {
        writeSampleToSink(sampleData as PpgSample, sink)
    }

    /**
     * Writes every float in sample.data, so its length must stay two to match the reader's
     * sampleSize.
     */
    fun writeSampleToSink(sample: PpgSample, sink: BufferedSink) {
        sink.writeFloats(sample.data)
    }
}
