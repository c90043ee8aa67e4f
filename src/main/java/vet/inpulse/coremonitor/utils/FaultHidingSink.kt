/*
 * Wraps an Okio Sink so that an IOException from close, flush or write goes to onException and is
 * not rethrown. The first failure sets hasErrors for all three methods; after that, close and
 * flush return at once, and write discards the bytes without forwarding them.
 */
package vet.inpulse.coremonitor.utils

import java.io.IOException

import okio.Buffer
import okio.ForwardingSink
import okio.Sink

open class FaultHidingSink(
    delegate: Sink,
    val onException: (e: IOException) -> Unit
) : ForwardingSink(delegate) {

    private var hasErrors: Boolean = false

    override fun close() {
        if (hasErrors) return
        try {
            super.close()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasErrors) return
        try {
            super.flush()
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (hasErrors) {
            // Consuming byteCount still empties the caller's buffer as a normal write would.
            source.skip(byteCount)
            return
        }
        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasErrors = true
            onException(e)
        }
    }
}
