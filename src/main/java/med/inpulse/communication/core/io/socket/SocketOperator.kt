/*
 * Connects over TCP to a fixed address and port and exposes the socket as Okio streams for the
 * IOOperator read, write, flush and timeout calls. Before open() has connected, reads report -1,
 * while writes and timeout() throw IOException. close() flushes pending output before it closes
 * the socket and ignores any error from either step.
 */
package med.inpulse.communication.core.io.socket

import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.util.concurrent.atomic.AtomicLong

import med.inpulse.communication.core.io.IOOperator

import okio.Buffer
import okio.Sink
import okio.Source
import okio.Timeout
import okio.sink
import okio.source

class SocketOperator(
    val address: InetAddress,
    val port: Int,
) : IOOperator() {
    /**
     * The **Socket** used to read and write data.
     */
    var socket: Socket? = null

    private var sockSink: Sink? = null
    private var sockSource: Source? = null

    /** reset to zero each time open() is called */
    private val bytesReceived = AtomicLong()

    override fun getInterface(): Interface {
        return Interface.SOCKET_TCP
    }

    override fun isOpened(): Boolean {
        return socket != null && !socket!!.isClosed
    }

    override fun open(): Boolean {
        // The counter is cleared even when the socket is already open and the call returns early.
        bytesReceived.set(0)
        if (isOpened()) {
            return true
        }

        try {
            socket = Socket(address, port).also {
                sockSink = it.sink()
                sockSource = it.source()
            }
        } catch (e: IOException) {
            // A failed connect leaves the operator closed, so open() reports false instead of
            // throwing.
            socket = null
        }

        return socket != null
    }

    override fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long {
        return sockSource?.read(sink, byteCount) ?: -1
    }

    override fun tryToWriteOnIO(source: Buffer, byteCount: Long) {
        sockSink?.write(source, byteCount) ?: throw IOException("Failed to write: Socket is already closed")
    }

    override fun close() {
        if (isOpened()) {
            try {
                sockSink?.flush()
                socket?.close()
            } catch (ignored: Exception) { }
        }
    }

    override fun flush() {
        sockSink?.flush()
    }

    override fun timeout(): Timeout {
        return sockSource?.timeout() ?: throw IOException("Socket is already closed")
    }
}
