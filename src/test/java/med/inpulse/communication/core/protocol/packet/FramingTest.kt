/*
 * Checks packet framing. EncoderSink wraps a payload in a 0x7E start byte, a size field of one or
 * two bytes and an XOR checksum. DecoderSource unwraps it and skips any frame whose checksum
 * fails.
 */
package med.inpulse.communication.core.protocol.packet

import kotlin.experimental.xor
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.decodeHex
import org.junit.Assert.assertEquals
import org.junit.Test

class FramingTest {
    private fun frame(payload: ByteString, sizeBytes: Int): Buffer {
        val wire = Buffer()
        EncoderSink(wire, 0x7Eu, sizeBytes).apply {
            write(Buffer().write(payload), payload.size.toLong())
            endPacket()
        }
        return wire
    }

    private fun decode(wire: Buffer, sizeBytes: Int): ByteString =
        Buffer().also { DecoderSource(wire, 0x7Eu, sizeBytes).read(it, 255) }.readByteString()

    @Test
    fun aFrameSurvivesEncoderAndDecoderWithItsChecksum() {
        val payload = "21fa00080410".decodeHex()
        for (sizeBytes in listOf(1, 2)) {
            val bytes = frame(payload, sizeBytes).snapshot().toByteArray()
            // start byte, size of the whole frame, payload, XOR of all bytes before it
            assertEquals(0x7E.toByte(), bytes[0])
            // The size counts the whole frame. For the 6-byte payload that is 6 + 1 + 2 = 9 with a
            // one-byte size field, or 6 + 2 + 2 = 10 with two bytes, checked through the size
            // field's last byte.
            assertEquals(payload.size + sizeBytes + 2, bytes[sizeBytes].toInt())
            // The last byte is the XOR of every byte before it, including the start byte and the
            // size.
            assertEquals(bytes.dropLast(1).reduce { a, b -> a xor b }, bytes.last())
            assertEquals(payload, decode(Buffer().write(bytes), sizeBytes))
        }
    }

    @Test
    fun aCorruptFrameIsRefusedAndTheNextOneRead() {
        // With a one-byte size field, byte 2 is the first payload byte. Flipping one of its bits
        // breaks the checksum.
        val corrupt = frame("1011".decodeHex(), 1).readByteArray().also { it[2] = it[2] xor 1 }
        val wire = Buffer().write(corrupt)
        frame("2022".decodeHex(), 1).readAll(wire)
        // The corrupt frame is dropped and the next frame's payload is returned.
        assertEquals("2022".decodeHex(), decode(wire, 1))
    }
}
