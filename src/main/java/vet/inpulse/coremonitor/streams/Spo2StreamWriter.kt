/*
 * Encodes SpO2 samples into a stream split into pieces, where each piece is limited by default to
 * 2 * 1024 * 1024 = 2,097,152 bytes.
 */
package vet.inpulse.coremonitor.streams

import java.io.File

import okio.BufferedSink

import vet.inpulse.coremonitor.streams.internal.DataStreamWriter

class Spo2StreamWriter(
    header: Spo2StreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = 2 * 1024 * 1024,
) : DataStreamWriter<Spo2StreamHeader, Spo2Sample>(folder, name, header, Spo2StreamHeader.serializer(), maxPieceSizeBytes) {

    /**
     * Writes 12 bytes per sample, in the same order that Spo2StreamReader reads them back.
     */
    override fun writeSampleToSink(sample: Spo2Sample, sink: BufferedSink) {
        sink.writeLong(sample.timestamp)
        sink.writeFloat(sample.value)
    }
}
