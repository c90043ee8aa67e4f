package med.inpulse.signal

import med.inpulse.signal.linalg.Matrix3x3
import med.inpulse.signal.linalg.Vec3
import med.inpulse.signal.linalg.gaussianElimination
import kotlin.math.pow

// returns binary log of length if length is power of 2
fun requireBinaryAndGetMaxLevel(length: Int, level: Int): Int {
    require(intIsBinary(length)) { "length is not power of 2" }
    val binLog: Int = binaryLog(length)
    require(level in 0..binLog) { "level is out of range of given array" }
    return binLog
}

fun firstOrderPolySquare(a: Double, b: Double): SecondOrderPoly {
    val a2 = a * 2
    return SecondOrderPoly(a * a, a2 * b, b * b)
}

/**
 * @param xs x values
 * @param ys y values
 *
 * @return factor k minimising the sum of (y - k * x)^2
 */
fun leastSquaresFit(xs: Sequence<Double>, ys: Sequence<Double>): Double {
    val polygonSequence = xs.zip(ys) { x, y -> firstOrderPolySquare(-x, y) }
    val fullPoly = polygonSequence.reduce { poly, next -> poly + next }
    // Expanding each (y - k*x)^2 as (-x*k + y)^2 gives a quadratic in k; its minimum is at k = -b
    // / (2a). With x = 1, 2 and y = 2, 4 this is 20 / (2 * 5) = 2. A zero a (all x zero) yields
    // NaN.
    return -fullPoly.b / (2 * fullPoly.a)
}

/**
 * Fits second order polynomial on the given x, y sequence
 *
 * @return combo of a, b, c coefficients for y = a * x^2 + b * x + c
 */
fun secondOrderPolyFit(xs: Sequence<Double>, ys: Sequence<Double>): SecondOrderPoly {
    data class Accumulator(
        var n: Double = 0.0,
        var Ex: Double = 0.0,
        var Ex2: Double = 0.0,
        var Ex3: Double = 0.0,
        var Ex4: Double = 0.0,
        var Ey: Double = 0.0,
        var Eyx: Double = 0.0,
        var Eyx2: Double = 0.0
    )

    // Sums of x^0..x^4 and y*x^0..y*x^2 form the normal equations of the least squares fit. Extra
    // elements of the longer sequence are dropped by zip.
    val pair: Accumulator = xs.zip(ys).fold(Accumulator()) { acc: Accumulator, (x, y) ->
        acc.apply {
            n += 1
            Ex += x
            Ex2 += x.pow(2)
            Ex3 += x.pow(3)
            Ex4 += x.pow(4)
            Ey += y
            Eyx += y * x
            Eyx2 += y * x.pow(2)
        }
    }
    // Requires at least 4 points, although the message names 3.
    require(pair.n > 3) { "Sequences have less than the required 3 data points" }
    val A = Matrix3x3(
        pair.n, pair.Ex, pair.Ex2,
        pair.Ex, pair.Ex2, pair.Ex3,
        pair.Ex2, pair.Ex3, pair.Ex4
    )
    with(
        gaussianElimination(A, Vec3(pair.Ey, pair.Eyx, pair.Eyx2))
    ) {
        // The solution vector holds (c, b, a) in x, y, z order, matching the columns n, Ex, Ex2,
        // so it is reversed into (a, b, c).
        return SecondOrderPoly(z, y, x)
    }
}

/**
 * Number of steps between the first and the last element of the progression
 */
fun IntProgression.length(): Int = (last - first) / step

/**
 * @param items container to be filtered
 *
 * @param minRatio minimal next over previous ratio
 * @param maxRatio maximal next over previous ratio
 * @param valueFunction return the value of an item by which the quotient will be determined
 */
inline fun <T> ratioFilter(items: List<T>, minRatio: Double, maxRatio: Double, valueFunction: (T) -> Double): List<T> {
    if (items.isEmpty()) return mutableListOf()
    var previousValue: Double = with(valueFunction(items.first())) {
        require(this != 0.0) { "first value can't be 0" }
        this
    }
    // previousValue advances only on accepted items, so each ratio is taken against the last kept
    // value, not the last seen one. The first item is never returned.
    return items.subList(1, items.size).filter {
        val value = valueFunction(it)
        // Zero values are dropped so they never become a divisor.
        if (value == 0.0) return@filter false
        val ratio = value / previousValue
        when (ratio >= minRatio && ratio <= maxRatio) {
            true -> {
                previousValue = value
                true
            }
            false -> false
        }
    }
}

inline fun copy(src: DoubleArray, srcOffset: Int, srcStride: Int,
                dest: DoubleArray, destOffset: Int, destStride: Int, length: Int) {
    for (i in 0 until length)
        dest[destOffset + i * destStride] = src[srcOffset + i * srcStride]
}

fun copy(src: DoubleArray, srcIndexes: IntProgression, dest: DoubleArray, destOffset: Int, destStride: Int) {
    var i = 0
    for (srcIndex in srcIndexes) {
        dest[destOffset + i * destStride] = src[srcIndex]
        i++
    }
}

fun copy(src: DoubleArray, srcIndexes: IntProgression, dest: DoubleArray, destIndexes: IntProgression) {
    for ((srcIndex, destIndex) in srcIndexes.zip(destIndexes))
        dest[destIndex] = src[srcIndex]
}

inline fun fill(data: DoubleArray, offset: Int, length: Int, value: Double) {
    for (i in offset until offset + length)
        data[i] = value
}

/**
 * Fits 1th order polynomial on the x, y data
 *
 * @return combo of a, b coefficients for y = a * x + b
 */
fun firstOrderFit(xs: Sequence<Double>, ys: Sequence<Double>): FirstOrderPoly {
    data class Accumulator(
        var n: Double = 0.0,
        var Ex: Double = 0.0,
        var Ey: Double = 0.0,
        var Exy: Double = 0.0,
        var Ex2: Double = 0.0
    )

    val pair: Accumulator = xs.zip(ys).fold(Accumulator()) { acc: Accumulator, (x, y) ->
        acc.apply {
            n++
            Ex += x
            Ey += y
            Exy += x * y
            Ex2 += x.pow(2)
        }
    }
    // Requires at least 3 points, although the message names 2.
    require(pair.n > 2) { "Sequences have less than the required 2 data points" }

    // Divides by zero, giving NaN or infinity, when all x are equal.
    val a: Double = (pair.n * pair.Exy - (pair.Ex * pair.Ey)) / (pair.n * pair.Ex2 - pair.Ex.pow(2))
    val b = (pair.Ey - a * pair.Ex) * (1 / pair.n)
    return FirstOrderPoly(a, b)
}

/**
 * Transpose the matrix.
 * @param data row-major order which is transposed to column major order.
 */
fun transpose(data: Array<DoubleArray>): Array<DoubleArray> {
    val rows = data.size
    // Throws on an empty outer array; rows are assumed to share the first row's length.
    val cols = data.first().size
    val result = Array(cols) { DoubleArray(0)}
    for (i in 0 until cols)
        result[i] = DoubleArray(rows)
    for (row in 0 until rows)
        for (col in 0 until cols)
            result[col][row] = data[row][col]
    return result
}
