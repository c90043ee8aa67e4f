package vet.inpulse.coremonitor.streams.internal

import okio.Buffer
import okio.Sink
import okio.Timeout
import okio.appendingSink
import okio.buffer
import java.io.File
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.min

/**
 * Writes data into a folder into `N` sized chunks. Every chunk (part 0, part 1, part 2) is saved as with a `.{N}` suffix
 *  into the same folder. Continues writing pieces until done.
 */
class FileSplittingStreamWriter(private val folder: File, private val name: String, private val maxPieceBytes: Long): Sink {
    /**
     * Running count of bytes accepted by write(). Pieces that already existed in the folder are
     * never counted, because init refuses to start if any exist.
     */
    var totalWritten: Long = 0
    val bytesWritten: Long get() = this.totalWritten

    init {
        if (!folder.isDirectory) {
            throw IOException("The folder [${folder.name}] is not a directory.")
        }

        // Only a fresh stream may be started here. Any existing piece for this name makes the
        // constructor fail instead of appending to or overwriting it.
        if (this.listPieces().isNotEmpty()) {
            throw IOException("Stream file already exists.")
        }

        // create the first piece file
        val firstPiece = getPieceFile(0)
        // Piece 0 exists from construction on, so an empty stream still has one file on disk.
        if (!firstPiece.createNewFile()) {
            throw IOException("Failed to create the first piece: ${firstPiece.name}")
        }
    }

    private fun appendToSink(sink: Sink, source: Buffer, byteCount: Long) {
        sink.write(source, byteCount)
    }

    private fun getPieceFile(piece: Int): File {
        return File(folder, "${name}.$piece")
    }

    private fun listPieces(): List<File> {
        val pieces = FileSplittingPieceReader.getPieces(folder, name)
        for (piece in pieces) {
            if (pieces.size > this.maxPieceBytes) {
                throw IOException("piece $piece has size bigger than $maxPieceBytes")
            }
        }
        return pieces
    }

    override fun close() {
        // nothing to do on close
    }

    override fun flush() {
        // nothing to do on flush
    }

    override fun timeout(): Timeout {
        // a fresh Timeout without any deadline
        return Timeout()
    }

    override fun write(source: Buffer, byteCount: Long) {
        // lists all existing pieces, takes the highest numbered one and starts appending data there.

        // find the current piece
        val latestPiece = listPieces().lastOrNull() ?: getPieceFile(0)
        // The piece number is taken from the file extension, so a piece name without a numeric
        // suffix would make toInt() throw.
        val pieceIndex = latestPiece.extension.toInt()

        // calculate how much space is left on the piece.
        val remainingSpaceBytes = if (latestPiece.exists()) this.maxPieceBytes - latestPiece.length() else this.maxPieceBytes

        val sink = latestPiece.appendingSink().buffer()
        // The write spills over. First the current piece is filled to exactly maxPieceBytes, then
        // new numbered pieces take the rest.
        if (byteCount > remainingSpaceBytes) {
            sink.use {
                this.appendToSink(it, source, remainingSpaceBytes)
                it.flush()
            }

            var remainingToWrite = byteCount - remainingSpaceBytes

            // calculate additional pieces we need to create
            val pieceCount = ceil(remainingToWrite / this.maxPieceBytes.toDouble()).toInt()
            // New pieces continue the numbering right after the latest one, so readers can order
            // the pieces by index.
            val range = (pieceIndex + 1)..(pieceIndex + pieceCount)
            for (newPieceIndex in range) {
                val writtenBytes = min(remainingToWrite, this.maxPieceBytes)
                val newPiece = getPieceFile(newPieceIndex)
                newPiece.appendingSink().buffer().use {
                    this.appendToSink(it, source, writtenBytes)
                }
                remainingToWrite -= writtenBytes
            }

        } else {
            // Fits in the current piece. A write of exactly the remaining space also lands here
            // and leaves the piece full, so the next write starts a new piece.
            sink.use {
                appendToSink(it, source, byteCount)
            }
        }

        // Counts the bytes requested, not a per-piece total. It is only updated after all appends
        // have returned without throwing.
        totalWritten += byteCount
    }
}
