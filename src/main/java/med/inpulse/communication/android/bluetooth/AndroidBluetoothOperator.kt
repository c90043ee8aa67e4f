/*
 * Runs an IOOperator over an Android Bluetooth RFCOMM socket to one device. open creates the
 * socket, cancels any ongoing discovery, connects with retries, wraps the socket streams in okio
 * buffers and only then marks the operator connected. Reads, writes and timeout use those lateinit
 * buffers, so they need a successful open first. open and close change the shared connected flag
 * under a fair lock. At VERBOSE logging, reads and writes also log their bytes as hex.
 */
package med.inpulse.communication.android.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket

import app.async.StringBuilderFactory

import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

import med.inpulse.communication.core.io.IOOperator
import med.inpulse.communication.core.log.libcommLogger
import med.inpulse.communication.core.util.printAsHex

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.Timeout
import okio.buffer
import okio.sink
import okio.source

import vet.inpulse.shared.general.log.LogLevel

@SuppressLint("MissingPermission")
class AndroidBluetoothOperator(
    private val adapter: BluetoothAdapter,
    private val device: BluetoothDevice
) : IOOperator() {

    companion object {
        val SPP_UUID : UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    private val tag = "AndroidBluetoothOperator"
    /**
     * Guards the isConnected changes in open and close; reads and writes do not take it.
     */
    private val lock: Lock = ReentrantLock(true)
    private val isConnected = AtomicBoolean(false)
    private lateinit var socket: BluetoothSocket
    private lateinit var sockSource: BufferedSource
    private lateinit var sockSink: BufferedSink
    /**
     * Receives peeked bytes only for logging, so it is created on the first verbose read.
     */
    private val snifferReadBuffer: Buffer by lazy { Buffer() }

    override fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long {
        val level = LogLevel.VERBOSE
        if (libcommLogger.logger.level <= level.value) {
            // The peek reads without consuming, so the real read below still returns those bytes.
            // readByteArray then empties the scratch buffer for the next call.
            val numRead = sockSource.peek().read(snifferReadBuffer, byteCount)
            libcommLogger.logger.log(
                level, tag, null, StringBuilderFactory.newStringBuilder("<--- ")
                    .append(snifferReadBuffer.readByteArray().printAsHex())
                    .append(".  numRead ")
                    .append(numRead)
                    .toString()
            )
        }
        return sockSource.read(sink,byteCount)
    }

    override fun tryToWriteOnIO(source: Buffer, byteCount: Long) {
        val level = LogLevel.VERBOSE
        if (libcommLogger.logger.level <= level.value) {
            // The bytes are logged through a peek, so the write below still sends all byteCount
            // bytes.
            libcommLogger.logger.log(
                level, tag, null, StringBuilderFactory.newStringBuilder("---> ")
                    .append(source.peek().readByteArray(byteCount).printAsHex())
                    .toString()
            )
        }
        sockSink.write(source, byteCount)
    }

    /**
     * This operator specific code - we can attempt to retry IO operations under unusual circumstances
     */
    private inline fun <T> tryN(retriesLeft: Int, block: () -> T): T {
        // The loop tests n before decrementing it and rethrows once n is 0 or less. For example,
        // with retriesLeft 2: n becomes 1, the first failure retries; n becomes 0, the second
        // failure is thrown. So block runs at most twice.
        var n = retriesLeft
        while (n-- >= 0) {
            try {
                return block()
            } catch (e:Exception) {
                if (n <= 0) {
                    throw e
                }
            }
        }
        // Reached only when retriesLeft is negative, because the loop body then never runs.
        throw IllegalStateException("should never get here, ever")
    }

    override fun close() {
        if (isOpened()) {
            try {
                lock.lock()
                // The check is repeated under the lock so that when two closes race, only one of
                // them closes the socket.
                if (isOpened()) {
                    isConnected.set(false)
                    if (::socket.isInitialized) {
                        socket.close()
                        val level = LogLevel.DEBUG
                        if (libcommLogger.logger.level <= level.value) {
                            libcommLogger.logger.log(level, tag, null, "close: Closed Bluetooth port")
                        }
                    }
                }
            } finally {
                lock.unlock()
            }
        }
    }

    override fun flush() {
        if (isOpened()) {
            sockSink.flush()
        }
    }

    override fun getInterface(): IOOperator.Interface {
        return IOOperator.Interface.BLUETOOTH_NATIVE
    }

    override fun isOpened(): Boolean {
        return isConnected.get()
    }

    @Throws(IOException::class)
    override fun open(): Boolean {
        val level = LogLevel.DEBUG
        if (libcommLogger.logger.level <= level.value) {
            libcommLogger.logger.log(level, tag, null, "open: Trying to open Bluetooth port")
        }
        val retries = 2
        // The socket is assigned before connecting, so a failed open leaves it set while
        // isConnected stays false.
        socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID)
        if (adapter.isDiscovering) {
            if (libcommLogger.logger.level <= level.value) {
                libcommLogger.logger.log(level, tag, null, "open: adapter was discovering, attempt to cancel")
            }
            // If discovery cannot be cancelled, open throws IOException before any connect
            // attempt.
            adapter.cancelDiscovery().let {
                if (!it) {
                    if (libcommLogger.logger.level <= level.value) {
                        libcommLogger.logger.log(level, tag, null, "open: adapter failed to cancel discovery")
                    }
                    throw IOException("adapter failed to cancel discovery")
                }
            }
        }
        tryN(retries) {
            if (libcommLogger.logger.level <= level.value) {
                libcommLogger.logger.log(level, tag, null, "open: Try to connect")
            }
            socket.connect()
        }
        // The streams are wrapped only after connect succeeds.
        sockSink = socket.outputStream.sink().buffer()
        sockSource = socket.inputStream.source().buffer()
        if (libcommLogger.logger.level <= level.value) {
            libcommLogger.logger.log(level, tag, null, "open: Opened Bluetooth port successfully")
        }
        try {
            lock.lock()
            // The flag is set last, so isOpened turns true only once sockSink and sockSource
            // exist.
            isConnected.set(true)
        } finally {
            lock.unlock()
        }
        return true
    }

    override fun timeout(): Timeout {
        return sockSource.timeout()
    }
}
