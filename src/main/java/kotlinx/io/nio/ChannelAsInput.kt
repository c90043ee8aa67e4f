/*
 * Adapts a blocking ReadableByteChannel to AbstractInput. Each fill borrows a pooled IoBuffer,
 * reads the channel straight into its write side and hands the buffer back, or returns null at end
 * of stream. Closing the input closes the channel.
 */
package kotlinx.io.nio

import java.nio.channels.ReadableByteChannel
import java.nio.channels.SelectableChannel

import kotlinx.io.core.AbstractInput
import kotlinx.io.core.IoBuffer
import kotlinx.io.internal.jvm.wrongBufferPositionChangeError
import kotlinx.io.pool.ObjectPool

internal class ChannelAsInput(private val channel: ReadableByteChannel, pool: ObjectPool<IoBuffer>) : AbstractInput(pool = pool) {
    init {
        // Selectable channels must be in blocking mode, or construction throws
        // IllegalArgumentException; other channels are not checked.
        if (channel is SelectableChannel) {
            require(channel.isBlocking()) { "Non-blocking channels are not supported" }
        }
    }

    override fun closeSource() {
        channel.close()
    }

    override fun fill(): IoBuffer? {
        val buffer = pool.borrow()
        buffer.reserveEndGap(IoBuffer.ReservedSize)

        try {
            val endGap = 1
            val start = buffer.writeRemaining

            require(start >= endGap)

            val bb = buffer.writeBuffer
            val idx = bb.position()

            val rc = channel.read(bb)

            // The read may move the position forward only within the free space; anything else is
            // reported as an error.
            val delta = bb.position() - idx
            if (delta < 0 || delta > start)
                wrongBufferPositionChangeError(delta, 1)

            // Moves the read limit up to the write position so readers see the newly read bytes.
            buffer.readBuffer.limit(buffer.writeBuffer.position())

            if (rc == -1) {
                buffer.release(pool)
                return null
            }

            return buffer
        } catch (t: Throwable) {
            // The borrowed buffer goes back to the pool before rethrowing, so a failed read does
            // not keep it.
            buffer.release(pool)
            throw t
        }
    }
}
