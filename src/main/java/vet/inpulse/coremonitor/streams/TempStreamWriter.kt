/*
 * Writes temp samples to a named stream in a folder. The header and its serializer go to the base
 * writer, with a default maxPieceSizeBytes of 2 * 1024 * 1024 = 2,097,152.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import okio.BufferedSink

import vet.inpulse.coremonitor.streams.internal.DataStreamWriter

class TempStreamWriter(
    header: TempStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2 * 1024 * 1024L,
) : DataStreamWriter<TempStreamHeader, TempSample>(
    folder,
    name,
    header, TempStreamHeader.serializer(),
    maxPieceSizeBytes
) {

    /**
     * Emits a 12-byte record whose field order must match TempStreamReader.readSample; v1 and v2
     * are not written.
     */
    override fun writeSampleToSink(sample: TempSample, sink: BufferedSink) {
        sink.writeLong(sample.timestamp)
        sink.writeFloat(sample.t1)
        sink.writeFloat(sample.t2)
    }
}
