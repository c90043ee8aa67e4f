/*
 * Uses a plain Array as the collection, so writeSamples reads elements by index and defaults its
 * length to the array size. Subclasses still supply writeSampleToSink.
 */
package vet.inpulse.coremonitor.streams.internal

import java.io.File
import kotlinx.serialization.KSerializer
import vet.inpulse.coremonitor.streams.StreamHeader

abstract class DataStreamWriter<Header : StreamHeader, Sample>(
    folder: File,
    name: String,
    header: Header,
    serializer: KSerializer<Header>,
    maxPieceSizeBytes: Long = SIZE_2MB // 2MB
) :
    BaseDataStreamWriter<Header, Sample, Array<Sample>>(
        folder, name, header,
        serializer, maxPieceSizeBytes
    ) {
    override fun getCollectionSize(collection: Array<Sample>): Int {
        return collection.size
    }

    override fun getSampleFromCollection(collection: Array<Sample>, index: Int): Sample {
        return collection[index]
    }
}
