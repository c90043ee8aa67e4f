/*
 * Applies a Biquad's coefficients to whole arrays; each overload forwards to the strided version,
 * which reads index srcOffset + i*srcStride and writes destOffset + i*destStride.
 */
@file:JvmName("BiquadKt")

package med.inpulse.signal.filter

// Filters the data in place.
fun filter(filter: Biquad, data: DoubleArray) {
    // In place works because each step reads data[i] before writing the same index, and later
    // inputs are not yet touched.
    filter(filter, data, 0, 1, data, 0, 1, data.size)
}

// Runs the filter with its own zero state; the state of the Biquad is left untouched.
fun filter(
    filter: Biquad,
    data: DoubleArray,
    srcOffset: Int,
    srcStride: Int,
    dest: DoubleArray,
    destOffset: Int,
    destStride: Int,
    length: Int
) {
    var w1 = 0.0
    var w2 = 0.0
    for (i in 0 until length) {
        val w0 = data[i * srcStride + srcOffset] - filter.a1 * w1 - filter.a2 * w2
        dest[i * destStride + destOffset] = filter.b0 * w0 + filter.b1 * w1 + filter.b2 * w2
        // The delays shift only after y is computed, since y needs the old w1 and w2.
        w2 = w1
        w1 = w0
    }
}

fun filter(filter: Biquad, data: DoubleArray, srcOffset: Int, dest: DoubleArray, destOffset: Int, length: Int) {
    filter(filter, data, srcOffset, 1, dest, destOffset, 1, length)
}

fun filter(filter: Biquad, data: DoubleArray, dest: DoubleArray) {
    filter(filter, data, 0, 1, dest, 0, 1, data.size)
}

fun filterData(filter: Biquad, data: DoubleArray): DoubleArray {
    val output = DoubleArray(data.size)
    filter(filter, data, 0, 1, output, 0, 1, data.size)
    return output
}
