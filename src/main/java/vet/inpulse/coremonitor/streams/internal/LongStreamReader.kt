/*
 * Adapts the generic stream reader to Long samples kept in a LongArray by allocating the array,
 * storing each sample at its index and reading it with readLong.
 */
package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.KSerializer
import vet.inpulse.coremonitor.streams.StreamHeader
import java.io.File

abstract class LongStreamReader<H: StreamHeader>(
    folder: File,
    name: String,
    serializer: KSerializer<H>
) : BaseDataStreamReader<H, Long, LongArray>(folder, name, serializer) {
    override fun createCollection(size: Int): LongArray = LongArray(size)

    override fun addSampleToCollection(sample: Long, collection: LongArray, index: Int) {
        collection[index] = sample
    }

    override fun getCollectionSize(collection: LongArray): Int {
        return collection.size
    }

    /**
     * 8 is the byte width of one Long.
     */
    override val sampleSize: Int get() = 8

    override fun readSample(): Long {
        return reader.readLong()
    }
}
