/*
 * Adapts the generic stream writer to Long samples held in a LongArray by supplying the array
 * length, indexed access and the per-sample write. Pieces default to 2_097_152 bytes each.
 */
package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.KSerializer
import okio.BufferedSink
import vet.inpulse.coremonitor.streams.StreamHeader
import java.io.File

abstract class LongStreamWriter<Header: StreamHeader>(
    folder: File,
    name: String,
    header: Header,
    val serializer: KSerializer<Header>,
    maxPieceSizeBytes: Long = 2_097_152, // 2 MB
) : BaseDataStreamWriter<Header, Long, LongArray>(folder, name, header, serializer, maxPieceSizeBytes) {
    override fun getCollectionSize(collection: LongArray): Int {
        return collection.size
    }

    override fun getSampleFromCollection(collection: LongArray, index: Int): Long {
        return collection[index]
    }

    /**
     * Okio's writeLong writes the eight bytes in big-endian order.
     */
    override fun writeSampleToSink(sample: Long, sink: BufferedSink) {
        sink.writeLong(sample)
    }
}
