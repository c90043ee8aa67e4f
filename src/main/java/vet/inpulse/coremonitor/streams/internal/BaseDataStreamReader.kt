/*
 * Reads a stream stored as a header file plus numbered piece files, with samples taken from a
 * FileSplittingStreamReader that chains the pieces. Subclasses decode one sample and give its byte
 * size, and readAll and readAllObs are built on top of that. The header file holds a magic int, a
 * type int and then JSON, and it is parsed lazily.
 */
package vet.inpulse.coremonitor.streams.internal

import io.reactivex.rxjava3.core.Flowable
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.serialization.KSerializer
import okio.BufferedSource
import okio.buffer
import okio.source
import vet.inpulse.coremonitor.streams.StreamHeader

abstract class BaseDataStreamReader<Header : StreamHeader, Sample : Any, Collection: Any>(
    val folder: File,
    val name: String,
    private val serializer: KSerializer<Header>
) : Closeable {
    private val headerFile = File(folder, "$name.header")
    private val headerSource = headerFile.source().buffer()
    /**
     * This runs before the reader property below is set, because initializers run in declaration
     * order. The empty piece 0 lets a stream with a header but no samples open, where
     * FileSplittingStreamReader would otherwise throw.
     */
    init {
        if (!headerFile.exists()) {
            throw IOException("header file does not exist")
        } else {
            createFirstReaderPieceIfNecessary()
        }
    }

    var reader = FileSplittingStreamReader(folder, name).buffer()

    private fun reset() {
        reader = FileSplittingStreamReader(folder, name).buffer()
    }

    abstract val headerType: Int
    abstract val sampleSize: Int

    /**
     * Parsed once, on first access, by consuming headerSource. Each check reads the next four
     * bytes, and whatever follows the two ints is taken as the JSON.
     */
    val header: Header by lazy {
        if (headerSource.readInt() != MAGIC_NUMBER) {
            throw IOException("header file is not a valid stream header")
        }
        if (headerSource.readInt() != headerType) {
            throw IOException("header file is not a valid stream header")
        }
        streamHeaderJson.decodeFromString(serializer, headerSource.readUtf8())
    }

    fun checkExhausted() {
        if (reader.exhausted()) {
            throw IOException("tried to read from exhausted source.")
        }
    }

    abstract fun readSample(): Sample

    /**
     * Integer division of the byte total of all pieces. For example, pieces of 2097152 and 48
     * bytes with sampleSize 8 give 262150, and a trailing partial sample is dropped.
     */
    val totalSamples: Int
        get() {
            return FileSplittingPieceReader.getStreamSize(folder, name) / sampleSize
        }

    abstract fun createCollection(size: Int): Collection

    abstract fun addSampleToCollection(
        sample: Sample,
        collection: Collection,
        index: Int
    )
    /**
     * Reads from wherever reader currently stands, so it expects that no sample was read before.
     */
    fun readAll(): Collection {
        val size = totalSamples
        val collection = createCollection(size)
        for (i in 0 until size) {
            addSampleToCollection(readSample(), collection, i)
        }
        return collection
    }

    // Starts again from the first piece on every subscription and emits samples until the stream is exhausted.
    fun readAllObs(): Flowable<Sample> {
        // defer postpones reset until subscription, so each subscriber starts at piece 0.
        return Flowable.defer {
            reset()
            Flowable.fromIterable(object : Iterable<Sample> {
                override fun iterator() = object : Iterator<Sample> {
                    override fun hasNext(): Boolean {
                        return !reader.exhausted()
                    }

                    override fun next(): Sample {
                        return readSample()
                    }
                }
            })

        }

    }

    override fun close() {
        headerSource.close()
        reader.close()
    }

    @Deprecated("This is not used (yet?)")
    abstract fun getCollectionSize(collection: Collection): Int

    private fun createFirstReaderPieceIfNecessary() {
        val firstPiece = File(folder, "$name.0")
        if (!firstPiece.exists()) {
            firstPiece.createNewFile() || throw IOException("Failed to create the first piece: ${firstPiece.name}")
        }
    }

    /**
     * require throws EOFException when fewer than four bytes remain.
     */
    fun BufferedSource.readFloat(): Float {
        require(4)
        return Float.fromBits(readInt())
    }

    fun BufferedSource.readFloats(dest: FloatArray) = readFloats(dest, 0, dest.size)
    /**
     * Stops at the end of the range or when the source is exhausted, and returns the count. For
     * example, offset 2 with length 5 fills indices 2 to 6 and returns 5.
     */
    fun BufferedSource.readFloats(dest: FloatArray, offset: Int, length: Int): Int {
        var offset = offset
        var length = length
        val destLength = offset + length
        var read = 0
        while (offset < destLength && !exhausted()) {
            dest[offset++] = readFloat()
            read++
        }
        return read
    }

}
