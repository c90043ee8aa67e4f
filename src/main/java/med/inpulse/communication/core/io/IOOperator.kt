package med.inpulse.communication.core.io

import java.io.IOException
import med.inpulse.communication.core.log.libcommLogger
import okio.Buffer
import okio.Sink
import okio.Source
import vet.inpulse.shared.general.log.LogLevel

/**
 * This class expose the main operator that allows to receive and send bytes from the corresponding device.
 * It is a very generic interface that is used to communicate with devices so it is not specialized with clearly defined operations
 * however the inheriting class or interface will define that.
 *
 * Additionally, this class extends the Stream form okio to allow direct communication that let us get more power over the forwarding data process
 */
abstract class IOOperator : Source, Sink {

    companion object {
        private const val tag = "IOOperator"
    }

    /**
     * Physical transport kinds, grouped by the isBluetooth and isUsb helpers.
     */
    enum class Interface {
        USB_SERIAL, USB_HID, BLUETOOTH_DONGLE, BLUETOOTH_NATIVE, SOCKET_TCP;

        fun isBluetooth(): Boolean {
            return this == BLUETOOTH_NATIVE || this == BLUETOOTH_DONGLE
        }

        fun isUsb(): Boolean {
            return this == USB_HID || this == USB_SERIAL
        }
    }

    /**
     * Select the interface type that the device support
     */
    abstract fun getInterface(): Interface


    /**
     * Check whether the device is open or not
     */
    abstract fun isOpened(): Boolean


    /**
     * Physically open the device implementing internally all the resources required for the handshake
     */
    @Throws(IOException::class, InterruptedException::class)
    abstract fun open(): Boolean



    /**
     * Read data from the device allowing to set the ByteCount, it is recommended to used java ByteBuffer here for internal use but not required
     */
    abstract fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long

    /**
     * Write data on the device allowing to set the ByteCount.
     */
    abstract fun tryToWriteOnIO(source: Buffer, byteCount: Long)


    /**
     * Read data from the device allowing to set the ByteCount, it is recommended to used java ByteBuffer here for internal use but not required
     *
     * Errors raised while the device is still opened are rethrown; otherwise -1 is returned.
     */
    override fun read(sink: Buffer, byteCount: Long): Long {
        var bytesReadFromIo: Long =  0L
        // A zero-byte read is retried until data arrives or the device closes, so callers never
        // see 0 while the device is open.
        while(isOpened() && bytesReadFromIo == 0L) {
            try {
                bytesReadFromIo = tryToReadFromIO(sink, byteCount)
            } catch (e: Exception) {
                // Level checks come before each log call, so the message string is only built when
                // it will be emitted.
                if (libcommLogger.logger.level <= LogLevel.DEBUG.value) {
                    libcommLogger.logger.log(LogLevel.DEBUG, tag, null,
                        "Failed to read from IO due to ${e.message}")
                }
                // The open state is checked again after the failure, because a close racing the
                // read is expected and should not surface as an error.
                if (isOpened()) {
                    if (libcommLogger.logger.level <= LogLevel.WARNING.value) {
                        libcommLogger.logger.log(LogLevel.WARNING, tag, e,
                            "Failed to read from IO while it was opened due to ${e.message}. This error will go downstream")
                    }
                    throw e
                } else {

                    // Any failure after the device closed is treated as end of stream, which
                    // breaks the loop.
                    bytesReadFromIo = -1L
                }
            }
        }


        if (libcommLogger.logger.level <= LogLevel.TRACE.value) {
            libcommLogger.logger.log(LogLevel.TRACE, tag, null,
                "opened: ${isOpened()}, bytesReadFromIo: $bytesReadFromIo")
        }
        // Once the device is closed, -1 is returned even if bytes were read, so okio consumers
        // treat it as end of stream.
        return if (!isOpened()) -1L else bytesReadFromIo
    }

    /**
     * Write data on the device allowing to set the ByteCount, it is recommended to used java ByteBuffer here for internal use but not required
     *
     * Errors raised while the device is still opened are rethrown; otherwise they are ignored.
     */
    override fun write(source: Buffer, byteCount: Long) {
        // Writes to a closed device are dropped silently and the source buffer is left unconsumed.
        if (!isOpened()) {
            return
        }
        try {
            tryToWriteOnIO(source, byteCount)
        } catch (e: Exception) {
            if (libcommLogger.logger.level <= LogLevel.DEBUG.value) {
                libcommLogger.logger.log(LogLevel.DEBUG, tag, null,
                    "Failed to write on IO due to ${e.message}.")
            }
            // Failures caused by a concurrent close are swallowed; only errors on an open device
            // propagate to the caller.
            if (isOpened()) {
                if (libcommLogger.logger.level <= LogLevel.WARNING.value) {
                    libcommLogger.logger.log(LogLevel.WARNING, tag, e,
                        "Failed to write on IO while opened due to ${e.message}. This error will go downstream")
                }
                throw e
            }
        }
    }

    /**
     * Physically close the device implementing internally all the resources required for the handshake
     */
    abstract override fun close()
}
