/*
 * Writes AbstractOutput's buffers to a java.io.OutputStream, copying each one through a pooled
 * byte array in chunks until the buffer has nothing left to read. Closing the output closes the
 * stream.
 */
package kotlinx.io.streams

import java.io.OutputStream

import kotlinx.io.core.AbstractOutput
import kotlinx.io.core.IoBuffer
import kotlinx.io.core.readAvailable
import kotlinx.io.pool.ObjectPool

private class OutputStreamAdapter(pool: ObjectPool<IoBuffer>, private val stream: OutputStream) : AbstractOutput(pool) {
    override fun closeDestination() {
        stream.close()
    }

    override fun flush(buffer: IoBuffer) {
        val bs = byteArrayPool.borrow()
        try {
            while (buffer.canRead()) {
                val count = buffer.readAvailable(bs)
                if (count > 0) {
                    stream.write(bs, 0, count)
                }
            }
        } finally {
            // The array is recycled even when a write throws.
            byteArrayPool.recycle(bs)
        }
    }
}
