/*
 * Decodes framed packets from a byte stream and passes only payloads whose checksum matches to the
 * caller. A frame is an optional start byte, then a big-endian size field that counts the whole
 * frame, then the payload, then one XOR checksum byte. read scans for the start byte and reads the
 * size. It then checks the checksum over a marked region and rewinds through the marker so the
 * payload can be copied out. If the check fails, it rewinds to the size field, drops one byte and
 * scans again.
 */
package med.inpulse.communication.core.protocol.packet

import med.inpulse.communication.core.util.SourceMarker
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import kotlin.experimental.xor

internal class DecoderSource(
    source: Source,
    private val startByte: UByte?,
    private val sizeBytes: Int,
    private val maxPacketSize: Long = (1L shl (sizeBytes * 8)) - 1L
) : ForwardingSource(source) {
    private val marker = SourceMarker(source)

    private val inputBuffer = marker.source()
    val getMessageSize: (BufferedSource) -> Long = when (sizeBytes) {
        1 -> { input -> input.readByte().toLong() }
        2 -> { input -> input.readShort().toLong() }
        4 -> { input -> input.readInt().toLong() }
        else -> throw IllegalArgumentException("sizeBytes $sizeBytes is not supported.")
    }

    /**
     * Counts the frame bytes that are not payload: the size field, the checksum and, if set, the
     * start byte. With a start byte and sizeBytes 2 this is 4, so a size of 10 carries 6 payload
     * bytes.
     */
    val bytesOverhead = sizeBytes + 1 + when (startByte) {
        null -> 0
        else -> 1
    }

    /**
     * XORs the bytes of the size field together, in the same way the encoder folds them. For
     * example, size 0x0102 gives 0x01 xor 0x02 = 0x03.
     */
    private fun calculateSizeChecksum(size: Long): UByte = (
            when (sizeBytes) {
                1 -> size.toByte()
                2 -> {
                    val byte1 = ((size and 0xFF00) shr 8).toByte()
                    val byte2 = (size and 0x00FF).toByte()
                    byte1 xor byte2
                }

                4 -> {
                    val byte1 = ((size and 0xFF000000) shr 24).toByte()
                    val byte2 = ((size and 0x00FF0000) shr 16).toByte()
                    val byte3 = ((size and 0x0000FF00) shr 8).toByte()
                    val byte4 = (size and 0x000000FF).toByte()
                    byte1 xor byte2 xor byte3 xor byte4
                }

                else -> error("sizeBytes not supported. size: $sizeBytes")
            }
            ).toUByte()


    /**
     * Consumes the payload and the checksum byte from inputBuffer, so the caller must rewind with
     * the marker afterwards. The start byte and the size bytes are folded in too, because the
     * encoder seeds its checksum with them.
     */
    private fun checkValidChecksum(packetSize: Long): Boolean {
        val payloadSize = packetSize - bytesOverhead
        var checksum = 0.toByte()
        var index = 0L
        while (index < payloadSize) {
            checksum = checksum xor inputBuffer.readByte()
            index++
        }
        checksum = checksum xor (startByte?.toByte() ?: 0)
        checksum = checksum xor calculateSizeChecksum(packetSize).toByte()
        val checksumRead = inputBuffer.readByte()
        return checksum == checksumRead
    }

    // Returns true when the source is exhausted before the start byte was found
    private fun discardUntilStartSize(startByte: UByte): Boolean {
        // The matching start byte is consumed, so the next read begins at the size field.
        while (inputBuffer.request(1)) {
            val byte = inputBuffer.readByte().toUByte()
            if (byte == startByte) return false
        }
        return true
    }

    /**
     * Returns -1 when the stream ends before a full size field arrives.
     */
    private fun requestAndReadMessageSize(): Long =
        if (inputBuffer.request(sizeBytes.toLong())) {
            getMessageSize(inputBuffer)
        } else {
            -1
        }

    override fun read(sink: Buffer, byteCount: Long): Long {
        while (true) {
            if (startByte != null && discardUntilStartSize(startByte)) return -1
            // Marks the point just after the start byte, so a rejected frame can be scanned again
            // from its size field.
            val partialSize = marker.mark(maxPacketSize)
            val packetSize = requestAndReadMessageSize()
            if (packetSize == -1L) return -1
            // Sizes below the overhead, or at the maximum, are rejected and the loop scans again.
            if (packetSize < maxPacketSize && packetSize >= bytesOverhead) {
                // This second mark sits at the payload start, which checkValidChecksum reads past.
                val marked = marker.mark(maxPacketSize)
                if (checkValidChecksum(packetSize)) {
                    marker.reset(marked)
                    val size = packetSize - bytesOverhead
                    inputBuffer.read(sink, size)
                    // Put cursor off checksum
                    inputBuffer.readByte()
                    return size
                }
                // Rewinds to the size field, and the readByte below drops its first byte. The scan
                // therefore moves forward by one byte and cannot loop on the same bad frame.
                marker.reset(partialSize)
                // Checksum mismatch. Ignore byte and start looking again
                inputBuffer.readByte()
            }
        }
    }
}
