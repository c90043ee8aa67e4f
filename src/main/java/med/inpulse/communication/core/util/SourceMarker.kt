/*
 * Gives an okio reader the ability to rewind. MarkSource sits between upstream and the reader's
 * buffered source, records the bytes it passes on while a mark is live, and replays from that
 * record after reset. Offsets count bytes consumed by the reader, so bytes still unread in its
 * buffer are subtracted.
 */
package med.inpulse.communication.core.util

import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer

/**
 * Lets a reader of [source] go back: [mark] returns the current offset, and [reset] with that
 * offset rereads the bytes since, as long as no more than the mark's read limit were read after it.
 * Read through [source()][source] only.
 */
class SourceMarker(source: Source) {
    private val markSource = MarkSource(source)
    private val userSource = markSource.buffer()

    fun source(): BufferedSource = userSource

    /** Marks the reader's current offset and returns it; earlier marks still in their limit stay valid. */
    fun mark(readLimit: Long): Long = markSource.mark(userSource.buffer, readLimit)

    /** Goes back to [offset], a value [mark] returned. */
    fun reset(offset: Long) {
        markSource.reset(offset)
        // The reader's buffered bytes lie ahead of the new offset; dropping them makes the next
        // read come from the replay.
        userSource.buffer.clear()
    }

    private class MarkSource(private val upstream: Source) : Source {
        /** Offset of the next byte this source gives out. */
        private var offset = 0L
        /** Bytes taken from upstream so far. */
        private var upstreamOffset = 0L
        /** Offset of markBuffer's first byte, -1 with no mark. It holds every byte up to upstreamOffset. */
        private var mark = -1L
        /**
         * Farthest reader offset any live mark may read to; once the reader passes it, the next
         * upstream read drops the mark.
         */
        private var limit = -1L
        /** Largest read limit of the marks set since markBuffer was last started afresh. */
        private var span = 0L
        private val markBuffer = Buffer()
        private var userBuffer = Buffer()

        fun mark(userBuffer: Buffer, readLimit: Long): Long {
            this.userBuffer = userBuffer
            // The reader's position: bytes given out minus those still unread in its buffer.
            val userOffset = offset - userBuffer.size
            if (mark == -1L || userOffset > limit) {
                // The reader's unread bytes, then any bytes still to be replayed after them
                val replay = Buffer()
                // A fresh record starts at the reader's position and covers its unread bytes plus
                // any still-pending replay, so every byte from mark to upstreamOffset is kept.
                if (offset < upstreamOffset) markBuffer.copyTo(replay, offset - mark, upstreamOffset - offset)
                markBuffer.clear()
                userBuffer.copyTo(markBuffer)
                markBuffer.writeAll(replay)
                mark = userOffset
                span = readLimit
            } else {
                // A mark further back than the largest read limit has passed its own limit
                span = maxOf(span, readLimit)
                // Example: marks at 0 (limit 100) and 80 (limit 30), then mark at 105: within
                // limit 110, span stays 100, start is 5, dropping five bytes only the expired
                // first mark needed.
                val start = maxOf(mark, userOffset - span)
                markBuffer.skip(start - mark)
                mark = start
            }
            limit = maxOf(limit, userOffset + readLimit)
            return userOffset
        }

        fun reset(userOffset: Long) {
            // Valid offsets run from the oldest kept byte to the last byte taken from upstream.
            if (mark == -1L || userOffset < mark || userOffset > upstreamOffset) throw IOException("cannot reset to $userOffset")
            offset = userOffset
        }

        override fun read(sink: Buffer, byteCount: Long): Long {
            if (offset < upstreamOffset) {
                val count = minOf(byteCount, upstreamOffset - offset)
                markBuffer.copyTo(sink, offset - mark, count)
                offset += count
                return count
            }
            // Checked only once replay is exhausted, so a reset back into the record stays
            // possible until new upstream bytes are needed.
            if (mark != -1L && offset - userBuffer.size > limit) {
                mark = -1L
                markBuffer.clear()
            }
            val count = upstream.read(sink, byteCount)
            if (count > 0) {
                // The new bytes sit at the end of sink, so only those are appended to the record.
                if (mark != -1L) sink.copyTo(markBuffer, sink.size - count, count)
                offset += count
                upstreamOffset += count
            }
            return count
        }

        override fun timeout(): Timeout = upstream.timeout()

        override fun close() = upstream.close()
    }
}
