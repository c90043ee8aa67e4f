/*
 * Stores full PPG samples through DataStreamWriter, which calls writeSampleToSink for each sample.
 * maxPieceSizeBytes is 2 MB unless the caller gives another size and is handed on unchanged.
 */
package vet.inpulse.coremonitor.streams

import java.io.File
import okio.BufferedSink
import vet.inpulse.coremonitor.streams.internal.DataStreamWriter
import vet.inpulse.coremonitor.streams.internal.SIZE_2MB
import vet.inpulse.coremonitor.streams.samples.PpgFullSample

/**
 * Writes each PPG reading with the gain, LED and ambient settings in force, eleven ints per sample,
 * under a PPG stream header.
 */
class PpgFullStreamWriter(
    header: PpgStreamHeader,
    folder: File,
    name: String,
    maxPieceSizeBytes: Long = SIZE_2MB,
) : DataStreamWriter<PpgStreamHeader, PpgFullSample>(folder, name, header, PpgStreamHeader.serializer(), maxPieceSizeBytes) {

    /**
     * Field order is the sample's declaration order; PpgFullStreamReader reads it back the same way.
     */
    override fun writeSampleToSink(sample: PpgFullSample, sink: BufferedSink) {
        // Each sample is 44 bytes, 11 ints of 4 bytes, matching the reader's sampleSize. okio
        // writes each int big-endian. Adding, dropping or reordering a write changes the layout,
        // and files already written would then be misread.
        sink.writeInt(sample.red)
        sink.writeInt(sample.redLight)
        sink.writeInt(sample.infrared)
        sink.writeInt(sample.infraredLight)
        // Two gains and the LED setting for red, then the same three for infrared, then ambdac
        // last.
        sink.writeInt(sample.gainRed1)
        sink.writeInt(sample.gainRed2)
        sink.writeInt(sample.ledRed)
        sink.writeInt(sample.gainIR1)
        sink.writeInt(sample.gainIR2)
        sink.writeInt(sample.ledIR)
        sink.writeInt(sample.ambdac)
    }
}
