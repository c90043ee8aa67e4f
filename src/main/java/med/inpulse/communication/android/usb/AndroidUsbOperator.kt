/*
 * Carries an okio byte stream over a USB device through the IOOperator contract. open must succeed
 * first: it checks permission, picks the first interface's interrupt endpoints and claims that
 * interface. Reads and writes then go through that connection, and close releases it. A report
 * longer than the caller asked for stays in pending, so later reads drain it before touching USB
 * again.
 */
package med.inpulse.communication.android.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import med.inpulse.communication.core.io.IOOperator
import okio.Buffer
import okio.Timeout

/**
 * USB HID link: the byte stream goes through the interrupt IN and OUT endpoints of the device's
 * first interface, one report at a time. Without USB permission for the device, open asks for it and
 * fails (false); the locator's next pass opens the device once the user grants it.
 */
internal class AndroidUsbOperator(
    private val context: Context,
    private val usbManager: UsbManager,
    private val usbDevice: UsbDevice,
) : IOOperator() {
    /**
     * Set only after every open step has succeeded and cleared only by close, so the compareAndSet
     * in close releases the connection once even under concurrent calls.
     */
    private val opened = AtomicBoolean(false)
    private var connection: UsbDeviceConnection? = null
    private lateinit var usbInterface: UsbInterface
    private lateinit var inEndpoint: UsbEndpoint
    private lateinit var outEndpoint: UsbEndpoint
    /** Bytes of a report that did not fit the last read. */
    private val pending = Buffer()

    override fun getInterface(): IOOperator.Interface = IOOperator.Interface.USB_HID

    override fun isOpened(): Boolean = opened.get()

    override fun open(): Boolean {
        if (isOpened()) return true
        if (!usbManager.hasPermission(usbDevice)) {
            // The user's answer arrives later as an ACTION_USB_PERMISSION broadcast; this call
            // returns false at once rather than waiting for it.
            usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION), 0))
            return false
        }
        if (usbDevice.interfaceCount == 0) return false
        usbInterface = usbDevice.getInterface(0)
        // Only interrupt endpoints count; the first IN and the first OUT are used, and a missing
        // direction fails the open.
        val endpoints = (0 until usbInterface.endpointCount).map { usbInterface.getEndpoint(it) }
            .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_INT }
        inEndpoint = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_IN } ?: return false
        outEndpoint = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_OUT } ?: return false
        val newConnection = usbManager.openDevice(usbDevice) ?: return false
        // Passing true forces the claim away from a kernel driver; on refusal the fresh connection
        // is closed so it is not left open.
        if (!newConnection.claimInterface(usbInterface, true)) {
            newConnection.close()
            return false
        }
        connection = newConnection
        // Drops bytes left from an earlier session so they are not delivered on the new one.
        pending.clear()
        opened.set(true)
        return true
    }

    /** Returns 0 when no report arrived within the read timeout; IOOperator.read then asks again. */
    override fun tryToReadFromIO(sink: Buffer, byteCount: Long): Long {
        if (pending.size == 0L) {
            val report = ByteArray(inEndpoint.maxPacketSize)
            // A null connection (closed operator) gives -1. Example: a 64-byte report with
            // byteCount 10 returns 10 and leaves 54 in pending, which the next calls serve without
            // a transfer.
            val received = connection?.bulkTransfer(inEndpoint, report, report.size, READ_TIMEOUT_MS) ?: return -1
            // A negative count (failure or timeout) and an empty report both give 0.
            if (received <= 0) return 0
            pending.write(report, 0, received)
        }
        return pending.read(sink, byteCount)
    }

    override fun tryToWriteOnIO(source: Buffer, byteCount: Long) {
        var left = byteCount
        while (left > 0) {
            // Reports are cut at the OUT packet size: 150 bytes at 64 go as 64, 64 and 22. Each
            // chunk leaves source before it is sent.
            val report = source.readByteArray(minOf(left, outEndpoint.maxPacketSize.toLong()))
            val sent = connection?.bulkTransfer(outEndpoint, report, report.size, WRITE_TIMEOUT_MS) ?: -1
            if (sent < 0) throw IOException("USB write failed")
            left -= report.size
        }
    }

    override fun flush() = Unit

    /**
     * No okio deadline; each wait is bounded by the transfer timeouts below instead.
     */
    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {
        if (opened.compareAndSet(true, false)) {
            connection?.let {
                it.releaseInterface(usbInterface)
                it.close()
            }
            connection = null
        }
    }

    private companion object {
        const val READ_TIMEOUT_MS = 100
        const val WRITE_TIMEOUT_MS = 1000
        const val ACTION_USB_PERMISSION = "med.inpulse.communication.android.usb.USB_PERMISSION"
    }
}
