/*
 * Collects read samples into a MutableList, using an ArrayList created with the sample count as
 * its capacity.
 */
package vet.inpulse.coremonitor.streams.internal

import java.io.File
import kotlinx.serialization.KSerializer
import vet.inpulse.coremonitor.streams.StreamHeader

abstract class DataStreamReader<H : StreamHeader, S : Any>(
    folder: File,
    name: String,
    serializer: KSerializer<H>
) :
    BaseDataStreamReader<H, S, MutableList<S>>(folder, name, serializer) {

    override fun addSampleToCollection(sample: S, collection: MutableList<S>, index: Int) {
        // An add at an index equal to the size appends, which holds because readAll fills indices
        // 0, 1, 2 in order.
        collection.add(index, sample)
    }

    override fun createCollection(size: Int): MutableList<S> {
        return ArrayList(size)
    }

    override fun getCollectionSize(collection: MutableList<S>): Int {
        return collection.size
    }

}
