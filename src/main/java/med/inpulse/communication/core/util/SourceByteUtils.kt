package med.inpulse.communication.core.util

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import kotlin.math.roundToInt

/**
 * Reads the byte as unsigned, e.g. (-1).asInt is 255.
 */
internal val Byte.asInt get() = this.toInt() and 0xFF

/**
 * Throws if the buffer is empty.
 */
internal fun Buffer.last(): Byte = this[this.lastIndex]

internal val Buffer.lastIndex get() = this.size - 1

/**
 * Maps float into a 24-bit integer value
 *
 * This function usually used with in combination [write24BitInt]
 *
 * Values at or above [range] map to [MAX_FLOAT_BITS_24], values at or below -[range] map to [MIN_FLOAT_BITS_24]
 *
 * @param value any float value
 * @param range value should be sufficiently big to prevent float number explosion (>0.01f required)
 */
internal fun mapFloatInto24BitRange(value: Float, range: Float): Int {
    // just to avoid value explosion
    require(range > 0.01f) {
        "range is too small, values explode"
    }

    // Inputs at or past ±range are clamped before scaling.
    return when {
        value >= range -> MAX_FLOAT_BITS_24
        value <= -range -> MIN_FLOAT_BITS_24
        else -> {
            // TODO optimize
            val t24BitRange = (value / range) * MAX_FLOAT_BITS_24
            val t24BitValue = t24BitRange.roundToInt()
            if (t24BitValue >= 0) {
                t24BitValue
            } else {
                // negative values are shifted above MIN_FLOAT_BITS_24
                MIN_FLOAT_BITS_24 + (MAX_FLOAT_BITS_24 + t24BitValue)
            }
        }
    }
}

internal fun BufferedSink.write24BitFloat(value: Float, range: Float) {
    val mapped = mapFloatInto24BitRange(value, range)
    write24BitInt(mapped)
}

/**
 * Big-endian, no sign extension: result is 0..0xFFFFFF.
 */
internal fun BufferedSource.read24BitUInt(): Int {
    val byte1 = this.readByteAsInt()
    val byte2 = this.readByteAsInt()
    val byte3 = this.readByteAsInt()

    return (byte1 shl 16) or (byte2 shl 8) or byte3
}

/**
 * Reads 4 little-endian bytes as raw IEEE-754 float bits.
 */
internal fun BufferedSource.readFloat(): Float = Float.fromBits(readIntLe())

internal fun BufferedSource.readByteAsInt(): Int = this.readByte().toInt() and 0xFF

private const val MIN_FLOAT_BITS_24 = 0x0080_0000
private const val MAX_FLOAT_BITS_24 = 0x007F_FFFF

/**
 * Big-endian; only the low 24 bits of value are written.
 */
internal fun BufferedSink.write24BitInt(value: Int) {
    writeByte((value and 0xFF_0000) shr 16)
    writeByte((value and 0x00_FF00) shr 8)
    writeByte(value and 0x00_00FF)
}

/**
 * Puts the 3 big-endian bytes in the top of the Int, then shifts right arithmetically to
 * sign-extend 24 bits; e.g. FF FF FF gives -1.
 */
internal fun BufferedSource.getIntFrom24Bits(): Int {
    var result = (this.readByte().toInt() and 0xFF) shl 24
    result = result or ((this.readByte().toInt() and 0xFF) shl 16)
    result = result or ((this.readByte().toInt() and 0xFF) shl 8)
    return result shr 8
}

// sign-extends a 22-bit value
internal fun BufferedSource.getIntFrom22Bits(): Int {
    // Same idea with 22 bits: the top 2 bits of the first byte fall off the Int.
    var result = (this.readByte().toInt() and 0xFF) shl 26
    result = result or ((this.readByte().toInt() and 0xFF) shl 18)
    result = result or ((this.readByte().toInt() and 0xFF) shl 10)
    return result shr 10
}

// sign-extends a 22-bit value
internal fun ByteArray.getIntFrom22Bits(): Int {
    var result = (this[0].toInt() and 0xFF) shl 26
    result = result or ((this[1].toInt() and 0xFF) shl 18)
    result = result or ((this[2].toInt() and 0xFF) shl 10)
    return result shr 10
}

/**
 * null and false both give 0.
 */
internal fun Boolean?.toBooleanByte() = if (this == true) 1 else 0

/**
 * Uses 22 bits instead of 24.
 */
internal fun BufferedSink.write22BitInt(value: Int) {
    // Big-endian; bits above 22 are dropped, so negative values lose their sign.
    writeByte((value shr 16) and 0b0011_1111) // only 6 bits
    writeByte((value shr 8) and 0xFF)
    writeByte(value and 0xFF)
}

/**
 * Little-endian order of write22BitInt: low byte first, 6-bit high byte last.
 */
internal fun BufferedSink.write22BitIntLe(value: Int) {
    writeByte(value and 0xFF)
    writeByte((value shr 8) and 0xFF)
    writeByte((value shr 16) and 0b0011_1111) // only 6 bits
}

/**
 * Unsigned counterpart: result is 0..0x3FFFFF, no sign extension.
 */
internal fun BufferedSource.read22BitUInt(): Int {
    val byte1 = this.readByteAsInt() and 0b0011_1111 // only 6 bits
    val byte2 = this.readByteAsInt() and 0b1111_1111
    val byte3 = this.readByteAsInt() and 0b1111_1111

    return (byte1 shl 16) or (byte2 shl 8) or byte3
}

/**
 * Same big-endian 22-bit layout as write22BitInt, but returned as 3 bytes.
 */
internal fun Int.serializeAs22Bits() = byteArrayOf(
    (this shr 16 and 0x3f).toByte(),
    (this shr 8 and 0xff).toByte(),
    (this and 0xff).toByte(),
)
