package med.inpulse.communication.core.util

/**
 * Defines a lookup table for all byte values in hexadecimal
 */
val hexTable: Array<String> by lazy {
    val hex = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
    Array(256) {
        // Shift binds tighter than `and` in Java, but Kotlin infix calls run left to right, so
        // this masks the high nibble first and then shifts it down.
        val a = hex[it and 0xF0 ushr 4]
        val b = hex[it and 0x0F ]
        StringBuilder(2).append(a).append(b).toString()
    }
}

/**
 * @return The hex value of the integer, prefixed with 0x, such as 0x1234.
 * The hex digits are zero-padded to at least 4 characters
 */
fun Int.toHexString(): String {
    val builder = StringBuilder("0x")
    val hex = Integer.toHexString(this)
    // When the hex is already four or more digits, remaining is zero or negative and repeat adds
    // no padding.
    val remaining = 4 - hex.length
    repeat(remaining) {
        builder.append(0)
    }
    builder.append(hex)
    return builder.toString()
}

fun StringBuilder.appendHex(value: Int) {
    val hex = Integer.toHexString(value)
    // Pads to the next power-of-two digit count; for example "abc" (3 digits) becomes 0x0abc and 5
    // digits become 8.
    val remaining = hex.length.nextPowerOfTwo() - hex.length
    append("0x")
    repeat(remaining) {
        append("0")
    }
    append(hex)
}

/**
 * @return The hexadecimal value of a given byte
 */
fun Byte.toHex(): String = getHex(this)

/**
 * Returns the two-character hex representation of a byte
 */
fun getHex(b: Byte): String = hexTable[b.toInt() and 0xFF]


/**
 * Returns 1 for any value of 1 or less.
 */
fun Int.nextPowerOfTwo(): Int {
    var ret = 1
    while (ret < this) {
        ret *= 2
    }
    return ret
}

/**
 * @return A string containing the hexadecimal values of each byte, each separated by a space
 */
fun ByteArray.printAsHex(
    offset: Int = 0,
    length: Int = size - offset
): String = printHex(this, offset, length)

/**
 * @return A string containing the hexadecimal values of the byte array, each separated by a space
 */
@JvmOverloads
fun printHex(data: ByteArray, offset: Int = 0, length: Int = data.size - offset): String {
    // Three characters per byte (two digits plus a space) plus the two brackets; the last byte is
    // still followed by a space before ']'.
    val builder = StringBuilder(length * 3 + 2)
    builder.append('[')
    val end = offset + length
    for (i in offset until end) {
        builder.append(getHex(data[i]))
        builder.append(' ')
    }
    builder.append(']')
    return builder.toString()
}
