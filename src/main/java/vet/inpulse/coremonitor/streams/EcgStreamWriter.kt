/*
 * Writes ECG samples through DataStreamWriter with this header and its serializer, with a piece
 * size limit that defaults to 2097152 bytes.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import okio.BufferedSink

import vet.inpulse.coremonitor.streams.internal.DataStreamWriter

class EcgStreamWriter(
    header: EcgStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2097152L,
): DataStreamWriter<EcgStreamHeader, EcgLeadData>(
    folder,
    name,
    header,
    EcgStreamHeader.serializer(),
    maxPieceSizeBytes,
) {

    override fun writeSampleToSink(sample: EcgLeadData, sink: BufferedSink) {
        // Only the first header.channels values of sample.array are written.
        sink.writeFloats(sample.array, 0, header.channels)
    }
}
