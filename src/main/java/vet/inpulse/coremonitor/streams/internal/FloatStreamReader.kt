/*
 * Adapts the generic stream reader to Float samples kept in a FloatArray. The base class owns the
 * shared reader and header serializer, while this subclass allocates the array, stores each sample
 * at its index and reads samples with readFloat.
 */
package vet.inpulse.coremonitor.streams.internal

import kotlinx.serialization.KSerializer
import vet.inpulse.coremonitor.streams.StreamHeader
import java.io.File

abstract class FloatStreamReader<H: StreamHeader>(
    folder: File,
    name: String,
    serializer: KSerializer<H>
) : BaseDataStreamReader<H, Float, FloatArray>(folder, name, serializer) {
    override fun createCollection(size: Int): FloatArray = FloatArray(size)

    override fun addSampleToCollection(sample: Float, collection: FloatArray, index: Int) {
        collection[index] = sample
    }

    override fun getCollectionSize(collection: FloatArray): Int {
        return collection.size
    }

    /**
     * 4 is the byte width of one Float.
     */
    override val sampleSize: Int get() = 4

    /**
     * Reads one sample from the shared reader.
     */
    override fun readSample(): Float {
        return reader.readFloat()
    }
}
