/*
 * Writes a stream as a header file plus sample bytes, which a FileSplittingStreamWriter splits
 * into pieces of at most maxPieceSizeBytes. Construction refuses a header file that already exists
 * and writes the initial header at once. Subclasses encode each sample, and writeSample and
 * writeSamples push it through one shared buffered writer.
 */
package vet.inpulse.coremonitor.streams.internal

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.serialization.KSerializer
import okio.BufferedSink
import okio.buffer
import okio.sink
import vet.inpulse.coremonitor.model.StreamDataType
import vet.inpulse.coremonitor.streams.StreamDataHeader
import vet.inpulse.coremonitor.streams.StreamHeader

abstract class BaseDataStreamWriter<Header : StreamHeader, Sample, Collection>
constructor(
    val folder: File,
    val name: String,
    header: Header,
    private val serializer: KSerializer<Header>,
    maxPieceSizeBytes: Long = SIZE_2MB // 2MB
) : Closeable {
    abstract fun getSampleFromCollection(
        collection: Collection,
        index: Int,
    ): Sample


    abstract fun getCollectionSize(collection: Collection): Int


    private val streamSplitter = FileSplittingStreamWriter(folder, name, maxPieceSizeBytes)
    private val headerFile = File(folder, "$name.header")
    var header: Header = header
        private set

    private val writer = streamSplitter.buffer()
    private fun writeHeaderToSink(header: Header, sink: BufferedSink) {
        val json: String = streamHeaderJson.encodeToString<Header>(serializer, header)
        sink.writeUtf8(json)
    }

    init {
        if (headerFile.exists()) {
            throw IOException("Header file already exists: $name")
        }
        updateHeader(header)
    }

    override fun close() {
        writer.close()
    }

    /**
     * bytesWritten is read at call time, so the record covers only the samples written so far.
     */
    fun createDbHeader(recordId: UUID, lastModified: Long = System.currentTimeMillis()): StreamDataHeader {
        return StreamDataHeader(
            recordId,
            type,
            name,
            bytesWritten,
            lastModified
        )
    }

    val bytesWritten: Long
        get() = streamSplitter.bytesWritten

    val type: StreamDataType
        get() = header.type

    /**
     * Rewrites the whole header file. The type id comes from the header held before the swap, and
     * modified is stamped on the passed object itself.
     */
    fun updateHeader(newHeader: Header) {
        headerFile.sink().buffer().use { sink ->
            sink.writeInt(MAGIC_NUMBER)
            sink.writeInt(type.headerTypeId)
            newHeader.modified = System.currentTimeMillis()
            writeHeaderToSink(newHeader, sink)
        }
        header = newHeader
    }

    /**
     * Flushes after every sample, while writeSamples flushes once per batch.
     */
    fun writeSample(sample: Sample) {
        writeSampleToSink(sample, writer)
        writer.flush()
    }

    abstract fun writeSampleToSink(sample: Sample, sink: BufferedSink)

    /**
     * Element i comes from index offset + stride*i. For example, offset 1, stride 3 and length 4
     * read indices 1, 4, 7 and 10, so the collection needs offset + stride*(length-1) + 1
     * elements.
     */
    fun writeSamples(
        collection: Collection, offset: Int = 0,
        stride: Int = 1,
        length: Int = getCollectionSize(collection)
    ) {
        for (i in 0 until length) {
            writeSampleToSink(
                getSampleFromCollection(collection, offset + stride * i), writer
            )
        }
        writer.flush()
    }

    fun writeSamples(
        collection: List<Sample>,
        offset: Int = 0,
        stride: Int = 1,
        length: Int = collection.size
    ) {
        for (i in 0 until length) {
            writeSampleToSink(collection[offset + stride * i], writer)
        }
        writer.flush()
    }

    /**
     * Writes the raw IEEE bits as a big-endian int, the layout that readFloat in
     * BaseDataStreamReader turns back into a Float.
     */
    fun BufferedSink.writeFloat(f: Float) {
        writeInt(f.toBits())
    }

    fun BufferedSink.writeFloats(floats: FloatArray) {
        writeFloats(floats, 0, floats.size)
    }

    fun BufferedSink.writeFloats(floats: FloatArray, offset: Int, length: Int) {
        val destLength: Int = offset + length
        for (i in offset until destLength) {
            writeFloat(floats[i])
        }
    }
}
