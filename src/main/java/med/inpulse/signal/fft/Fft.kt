package med.inpulse.signal.fft

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import med.inpulse.signal.binaryLog
import med.inpulse.signal.complex.Complex
import med.inpulse.signal.complex.ComplexArray
import med.inpulse.signal.intIsBinary

private val sinCosLookupTables = mutableMapOf<Int, Pair<DoubleArray, DoubleArray>>()

/**
 * Performs in-place bit-reversal permutation.
 *
 * @param array  the complex data array
 * @param offset the starting element index
 * @param stride the element stride
 * @param length the number of elements
 */
fun bitReverse(
    array: ComplexArray,
    offset: Int,
    stride: Int,
    length: Int
) {
    val bound = length / 2
    var reversed = 0
    val tmp1 = Complex()
    val tmp2 = Complex()
    var cur = 1
    // Indices 0 and length-1 reverse to themselves, so they are skipped.
    while (cur < length - 1) {
        var neededBit = bound
        // Adds one to the reversed counter from the high bit down, carrying into lower bits.
        while (reversed >= neededBit) {
            reversed -= neededBit
            neededBit /= 2
        }
        reversed += neededBit
        // Swapping only when cur < reversed keeps each pair from being swapped twice.
        if (cur < reversed) {
            array.get(cur * stride + offset, tmp1)
            array.get(reversed * stride + offset, tmp2)
            array.set(cur * stride + offset, tmp2)
            array.set(reversed * stride + offset, tmp1)
        }
        cur++
    }
}

/**
 * Fill the [out] array [offset]-[offset]/[stride]-[offset]+[length]
 */
fun blackmanWindow(out: DoubleArray, offset: Int, stride: Int, length: Int) {
    var i = 0
    while (i < length) {
        // Divides by length-1, so a length of 1 gives 0/0 and a NaN value.
        val a = 2 * PI * i / (length - 1)
        val b = 2 * a
        val window =
            0.42 - 0.5 * cos(a) + 0.08 * cos(b)
        out[i * stride + offset] = window
        i++
    }
}

fun blackmanWindow(length: Int): DoubleArray {
    val out = DoubleArray(length)
    blackmanWindow(out, 0, 1, length)
    return out
}

/**
 * Calculates the power spectrum of a complex fourier transform.
 *
 * @param fft the fourier transform array
 * @param fftOffset starting offset within `fft` to extract values from
 * @param fftStride the stride between elements of the `fft` array
 * @param fftLength the element length within `fft`
 * @param power the array receiving the power spectrum
 * @param powerOffset starting offset within `power`
 * @param powerStride the stride between elements of the `power` array
 */
fun complexSpectralPower(
    fft: ComplexArray,
    fftOffset: Int = 0,
    fftStride: Int = 1,
    fftLength: Int = fft.size,
    power: DoubleArray,
    powerOffset: Int = 0,
    powerStride: Int = 1
) {

    require(intIsBinary(fftLength)) {
        "Length must be a power of 2. Was $fftLength."
    }

    val c = Complex()
    // Power is |X|^2 / (2*pi*N); for N 4 and |X|^2 8 that is 1/pi.
    val scaleFactor = 1.0 / (fftLength.toDouble() * (2 * PI))
    var i = 0
    while (i < fftLength) {
        fft.get(i * fftStride + fftOffset, c)
        val mag2 = c.magSqr
        power[i * powerStride + powerOffset] = mag2 * scaleFactor
        i++
    }
}

/**
 * Executes an operation in-place on an array of complex values. The input array is replaced with
 * complex spectral values.
 */
fun fft(
    data: ComplexArray,
    offset: Int = 0,
    stride: Int = 1,
    length: Int = data.size
) {

    require(intIsBinary(length) or (length == 1)) {
        "Length must be a power of 2. Was $length."
    }

    val order = binaryLog(length)

    val s1 = Complex()
    val tmp1 = Complex()
    val tmp2 = Complex()
    val table = getLUT(length)
    val sinLookup = table.first
    val cosLookup = table.second

    // The iterative butterflies expect bit-reversed input order and then leave the output in
    // natural order.
    bitReverse(data, offset, stride, length)
    var a = 0
    var b = 1

    // Butterfly passes, doubling the span on each stage
    while (a < order) {
        val a2 = b shl 1
        // w = 1 + 0i
        var tableRow = 0
        var bit = 0
        while (bit < b) {
            s1.set(
                cosLookup[tableRow],
                sinLookup[tableRow]
            )
            // Twiddle step is length/(2b), so stage b reads every (length/2b)-th root; length 8, b
            // 2 uses table rows 0 and 2.
            tableRow += 1 shl order - a - 1
            var k = bit
            while (k < length) {
                // Butterfly on the pair k and k+b: the lower slot becomes x[k] - w*x[k+b] and the
                // upper x[k] + w*x[k+b], with w*x[k+b] computed once.
                data.get(b * stride + k * stride + offset, tmp2)
                tmp2.timesAssign(s1)
                data.get(k * stride + offset, tmp1)
                tmp1.minusAssign(tmp2)
                data.set(b * stride + k * stride + offset, tmp1)
                // x[k] is read again here; this is still its original value because only slot k+b
                // was written.
                data.get(k * stride + offset, tmp1)
                tmp1.plusAssign(tmp2)
                data.set(k * stride + offset, tmp1)
                k += a2
            }
            bit++
        }
        a++
        b = a2
    }
}

/**
 * Cached per length in an unsynchronized map, so tables are built once and concurrent first use
 * from several threads is not guarded.
 */
private fun getLUT(length: Int): Pair<DoubleArray, DoubleArray> = sinCosLookupTables.getOrPut(
    length
) {
    val halfLength = length / 2
    val sl = DoubleArray(halfLength)
    val cl = DoubleArray(halfLength)
    for (i in 0 until halfLength) {
        // Negative angles give the forward-transform roots e^(-2*pi*i*k/N); only N/2 are needed,
        // since stage twiddles never exceed index N/2-1.
        val radians = i * -(2 * PI) / length
        sl[i] = sin(radians)
        cl[i] = cos(radians)
    }
    sl to cl
}

/**
 * Calculates the power spectrum for a fourier transform of **real**-valued input. [fft] must
 * be the output of evaluating a fft on real-valued sample. Due to symmetry properties, the output
 * of the real fft is equivalent to the first half (plus one) of the resulting complex array.
 *
 * @param fft the fourier transform array
 * @param fftOffset starting offset within `fft` to extract values from
 * @param fftStride the stride between elements of the `fft` array
 * @param fftLength the element length within `fft` ** This length must be a
 *   power of 2 when counted as complex elements**
 * @param powerOut the array receiving the power spectrum
 * @param powerOffset starting offset within `powerOut`
 * @param powerStride the stride between elements of the `powerOut` array
 */
fun realSpectralPower(
    fft: ComplexArray,
    fftOffset: Int = 0,
    fftStride: Int = 1,
    fftLength: Int = fft.size,
    powerOut: DoubleArray,
    powerOffset: Int = 0,
    powerStride: Int = 1
) {

    require(intIsBinary(fftLength)) { "Length must be a power of 2. Was $fftLength." }

    val halfLength = fftLength / 2
    val out: DoubleArray = powerOut
    val tmp = Complex()
    val scaleFactor = 1.0 / (fftLength.toDouble() * (2 * PI))
    var i = 0
    val j = halfLength
    while (i <= j) {
        fft.get(i * fftStride + fftOffset, tmp)
        val mag2 = tmp.magSqr * scaleFactor
        // Inner components are doubled to account for the mirrored half
        out[i * powerStride + powerOffset] = if (i == 0 || i == j) mag2 else 2 * mag2
        i++
    }
}

/**
 * Calculates the spectrogram in-place based on [data] interpreted as a series
 * of [windowSize]-length signals.
 *
 * The output of the spectrogram is equivalent to data[t][frq],
 * where ${t}$ is time and $frq$ is frequency.
 *
 * @param data the series of sample concatenated into a single array
 * @param offset starting element index
 * @param stride the element stride
 * @param length the number of elements
 */
fun spectrogram(
    data: ComplexArray, offset: Int, stride: Int, length: Int, windowSize: Int
) {

    val N = windowSize
    // Any trailing samples shorter than a full window are left untransformed.
    val segmentCount: Int = floor(length / N.toDouble()).toInt()

    var i = 0
    while (i < segmentCount) {
        // Segment starts advance by N strided elements.
        fft(data, i * N * stride + offset, stride, N)
        i++
    }
}
