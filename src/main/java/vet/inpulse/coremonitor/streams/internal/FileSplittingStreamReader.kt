/*
 * Presents a stream's numbered pieces, in numeric order, as one continuous okio Source. It keeps
 * the open source of the current piece, the offset within that piece and the piece index. read
 * moves on once the offset reaches the piece's length, and sets eofReached after the last piece.
 */
package vet.inpulse.coremonitor.streams.internal

import java.io.File
import java.io.IOException
import okio.Buffer
import okio.Source
import okio.Timeout
import okio.buffer
import okio.source

class FileSplittingStreamReader(
    folder: File,
    name: String
) : Source {
    init {
        if (!folder.isDirectory) {
            throw IOException("'folder' is not a directory.")
        }
    }
    private val pieces = FileSplittingPieceReader.getPieces(folder, name)
    init {
        if (pieces.isEmpty()) {
            throw IOException("folders $folder does not contain stream with name $name.")
        }
    }
    private var currentSource = pieces.first().source().buffer()

    private var currentOffset = 0L
    private var currentPieceIndex = 0

    private fun getCurrentPiece(): File {
        return pieces[currentPieceIndex]
    }

    private var eofReached = false

    /**
     * Also advances currentPieceIndex, so a non-null result becomes the current piece.
     */
    private fun getNextPiece(): File? {
        if (currentPieceIndex + 1 >= pieces.size) {
            return null
        } else {
            return pieces[++currentPieceIndex]
        }
    }

    override fun close() {
        currentSource.close()
    }

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (eofReached) {
            return -1
        }
        var fileSize = pieces[currentPieceIndex].length()
        // Fast path, taken when the request fits in what remains of the current piece.
        if (byteCount <= fileSize - currentOffset) {
            val read = currentSource.read(sink, byteCount)
            // Adds the count actually read, so currentOffset follows the file position.
            if (read > 0) {
                currentOffset += read
            }
            return read
        }
        // Otherwise bytes are gathered across pieces. For example, with pieces of 10 and 6 bytes,
        // offset 8 and byteCount 5, it reads 2 bytes from piece 0, then 3 from piece 1, ending at
        // offset 3.
        var totalRead = 0L
        var bytesRemaining = byteCount
        while (bytesRemaining > 0) {
            val read = currentSource.read(sink, bytesRemaining)
            val bytesRead: Long = if (read == -1L) 0L else read
            if (read == -1L) {
                // A -1 counts the piece as fully read, so the loop moves to the next piece instead
                // of retrying the same source.
                currentOffset = fileSize
            }
            currentOffset += bytesRead
            totalRead += bytesRead
            bytesRemaining -= bytesRead
            if (currentOffset >= fileSize) {
                currentOffset = 0L
                currentSource.close()
                val nextPiece = getNextPiece()
                if (nextPiece == null) {
                    // The bytes gathered so far are still returned, and later calls return -1.
                    eofReached = true
                    break
                }
                currentSource = nextPiece.source().buffer()
                fileSize = nextPiece.length()
            }
        }
        return totalRead
    }

    override fun timeout(): Timeout {
        return Timeout()
    }

}
