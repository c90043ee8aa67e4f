/*
 * Frames each packet written through it in the layout the decoder expects. write appends payload
 * bytes to tempBuffer and folds them into a running XOR checksum and frame size. endPacket then
 * writes the start byte, the big-endian size, the buffered payload and the checksum to actualSink.
 * startPacket resets this state and must run before each new packet; init runs it for the first
 * one.
 */
package med.inpulse.communication.core.protocol.packet

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.blackholeSink

internal class EncoderSink(
    private val actualSink: BufferedSink,
    private val startByte: UByte?,
    private val sizeBytes: Int,
    private val maxPacketSize: Long = (1L shl (sizeBytes * 8)) - 1L
) : ForwardingSink(actualSink) {

    private val blackhole = blackholeSink()

    /**
     * Both checksum and size accumulate across write calls until endPacket.
     */
    private var checksum: UByte = 0u
    private var size: ULong = 0u

    private val tempBuffer = Buffer()

    /**
     * Returns the frame length, overhead included. It does not reset checksum or size, so
     * startPacket must be called before the next packet. With sizeBytes 1 the maximum is 255, so a
     * frame can be at most 254 bytes.
     */
    fun endPacket(): ULong {
        require(size < maxPacketSize.toUInt().toULong()) {
            "Size of packet is bigger than configured \"maxPacketSize\". Max: $maxPacketSize. Size: $size"
        }
        if (startByte != null) {
            actualSink.writeByte(startByte.toInt() and 0xFF)
        }
        // Each size byte goes into the checksum, matching calculateSizeChecksum on the decoding
        // side.
        when (sizeBytes) {
            1 -> {
                checksum = checksum xor size.toUByte()
                actualSink.writeByte(size.toInt())
            }

            2 -> {
                val byte1 = ((size and 0xFF00uL) shr 8).toUByte()
                val byte2 = (size and 0x00FFuL).toUByte()
                checksum = checksum xor byte1
                checksum = checksum xor byte2
                actualSink.writeShort(size.toInt())
            }

            4 -> {
                val byte1 = ((size and 0xFF000000uL) shr 24).toUByte()
                val byte2 = ((size and 0x00FF0000uL) shr 16).toUByte()
                val byte3 = ((size and 0x0000FF00uL) shr 8).toUByte()
                val byte4 = (size and 0x000000FFuL).toUByte()
                checksum = checksum xor byte1
                checksum = checksum xor byte2
                checksum = checksum xor byte3
                checksum = checksum xor byte4
                actualSink.writeInt(size.toInt())
            }
        }
        // writeAll drains tempBuffer into actualSink.
        actualSink.writeAll(tempBuffer)
        actualSink.writeByte(checksum.toInt() and 0xFF)
        return size
    }

    override fun write(source: Buffer, byteCount: Long) {
        size += byteCount.toULong()
        // Walks the segments of source with an unsafe cursor and XORs their bytes without
        // consuming them. The bytes are moved into tempBuffer afterwards.
        val cursor = source.readUnsafe()
        cursor.next()
        var readBytes = 0
        while (readBytes < byteCount) {
            val start = cursor.start
            val end = cursor.end
            for (i in start until end) {
                val data = cursor.data!!
                checksum = checksum xor data[i].toUByte()
            }
            readBytes += end - start
            cursor.next()
        }
        tempBuffer.write(source, byteCount)
    }

    init {
        startPacket()
    }

    fun startPacket() {
        // Throws away any payload left over from a packet that was never ended.
        tempBuffer.readAll(blackhole)
        if (startByte != null) {
            // The starting size is the overhead: the size field, the checksum and the start byte.
            // The checksum starts as the start byte, which the decoder also folds in.
            size = sizeBytes.toULong() + 2u
            checksum = startByte
        } else {
            size = sizeBytes.toULong() + 1u
            checksum = 0u
        }
    }
}
