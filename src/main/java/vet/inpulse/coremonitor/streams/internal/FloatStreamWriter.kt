/*
 * Adapts the generic stream writer to Float samples held in a FloatArray by supplying the array
 * length, indexed access and the per-sample sink write. Pieces are capped at 2_097_152 bytes each
 * unless the caller passes another limit.
 */
package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.KSerializer
import okio.BufferedSink
import vet.inpulse.coremonitor.streams.StreamHeader
import java.io.File

abstract class FloatStreamWriter<Header: StreamHeader>(
    folder: File,
    name: String,
    header: Header,
    serializer: KSerializer<Header>,
    maxPieceSizeBytes: Long = 2_097_152, // 2 MB
) : BaseDataStreamWriter<Header, Float, FloatArray>(folder, name, header, serializer, maxPieceSizeBytes) {
    override fun getCollectionSize(collection: FloatArray): Int {
        return collection.size
    }

    override fun getSampleFromCollection(collection: FloatArray, index: Int): Float {
        return collection[index]
    }

    /**
     * Each sample takes four bytes, matching the reader's sampleSize.
     */
    override fun writeSampleToSink(sample: Float, sink: BufferedSink) {
        sink.writeFloat(sample)
    }
}
