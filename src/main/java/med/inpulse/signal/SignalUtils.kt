/*
 * Numeric helpers for one-dimensional signals in Double and Float arrays: statistics (mean, rms,
 * stddev, moments, norms), finite differences, moving average and median, interpolation, peak
 * detection and generators of test signals. Nearly every routine reaches samples through
 * element(offset, stride, index), so the same code walks a contiguous array or every stride-th
 * value of an interleaved one, and the shorter overloads only fill in offset 0 and stride 1.
 * Routines taking a dest array write into it in place, while the overloads that return an array
 * allocate it and pass it on as dest. The first findPeaks chains several of them: diff for first
 * and second differences, findPeaksPrune to thin close peaks, and secondOrderPolyFit or
 * leastSquaresFit to test each peak's shape.
 */
package med.inpulse.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Doubles pow until it reaches n, counting the doublings, then returns that count only when n is
 * exactly the power reached, else -1. For n = 8 the loop stops at pow 8 with exponent 3 and
 * returns 3; for n = 6 it also stops at 8, and since 6 != 8 the result is -1. For n = 1 the loop
 * never runs and 0 is returned.
 */
fun binaryLog(n: Int): Int {
    var pow = 1
    var exponent = 0
    while (pow < n) {
        pow *= 2
        exponent++
    }
    return if (n != (1 shl exponent)) -1 else exponent
}

/**
 * Triangular number 1 + 2 + ... + n by formula; n = 3 gives 4 * 3 / 2 = 6. diff uses these sums as
 * start offsets of the levels it packs into one buffer.
 */
fun consecutiveSum(n: Int): Int {
    require(n > 0) {"n must be positive"}
    return (n + 1) * n / 2
}

/**
 * Writes 10 * log10 of each source sample to dest; with the defaults dest is src, so the whole
 * array is converted in place. A sample of 100 becomes 20, a zero sample becomes negative infinity
 * and a negative one NaN.
 */
fun decibel(
    src: DoubleArray,
    srcOffset: Int = 0,
    srcStride: Int = 1,
    dest: DoubleArray = src,
    destOffset: Int = 0,
    destStride: Int = 1,
    length: Int = src.size
) {
    for (i in 0 until length) {
        dest[element(destOffset, destStride, i)] =
            10 * log10(src[element(srcOffset, srcStride, i)])
    }
}

/**
 * Computes the n-th forward difference over strided input, one result per window of n + 1
 * consecutive samples, so length - n values are written. All difference levels share one buffer
 * laid out as a triangle: the level starting at consecutiveSum(j) - 1 holds j + 1 values, with the
 * raw window at the top level j = n and the last level j = 1 in slots 0 and 1.
 */
fun diff(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    dest: DoubleArray,
    destOffset: Int, destStride: Int,
    length: Int, n: Int, shiftOutput: Boolean = false
) {
    requirePositiveStride(srcStride)
    requirePositiveStride(destStride)
    require(n > 0) {"can only do positive n diffs"}

    // With shiftOutput the result for window i goes to dest index i + n, aligned with the last
    // sample of its window, and the first n dest slots are left untouched; without it the result
    // goes to index i.
    val destNoShift = 0
    val destShift = n
    val destIndexOffset = if (shiftOutput) destShift else destNoShift

    // For n = 2 the buffer has consecutiveSum(3) - 1 = 5 slots: the window in slots 2..4 and its
    // two first differences in slots 0..1.
    val bufferSize = consecutiveSum(n + 1) - 1
    val buffer = DoubleArray(bufferSize)
    val firstWindowIndex = consecutiveSum(n) - 1

    // Number of complete windows; when length <= n the loop below runs zero times and nothing is
    // written.
    val endDiffIndex = length - n

    // For each input value...
    for (i in 0 until endDiffIndex) {
        var sz = n + 1

        // Fill with stride for window operation
        for (j in 0 until sz) {
             // Copies the raw window into the top level of the triangle, starting at
             // firstWindowIndex.
             buffer[firstWindowIndex + j] = data[element(srcOffset, srcStride, i + j)]
        }
        // Window-size diff
        for (k in n downTo 2) {
            // Level k holds k + 1 values; their k pairwise differences overwrite the next lower
            // level, so after k = 2 slots 0 and 1 hold the two values of level 1. For n = 1 this
            // loop is empty and slots 0 and 1 already hold the raw window.
            val sumOffsetDiff = consecutiveSum(k) - 1
            val sumOffsetLast = consecutiveSum(k - 1) - 1
            for (kk in 0 until k) {
                buffer[sumOffsetLast + kk] =
                    buffer[sumOffsetDiff + kk + 1] - buffer[sumOffsetDiff + kk]
            }
        }


        // Level 1 yields the n-th difference. For n = 2 and window 1, 4, 9 the buffer becomes [3,
        // 5, 1, 4, 9] and the output is 5 - 3 = 2.
        dest[element(destOffset, destStride, i + destIndexOffset)] =
            buffer[1] - buffer[0]

    }
}
fun diff(data: DoubleArray, srcOffset: Int, dest: DoubleArray, destOffset: Int, length: Int, n: Int, shiftOutput: Boolean = false) =
    diff(data, srcOffset, 1, dest, destOffset, 1, length, n, shiftOutput)

/**
 * Whole-array form: length is data.size, so data.size - n values are written, from index 0 or,
 * with shiftOutput, from index n.
 */
fun diff(data: DoubleArray, dest: DoubleArray, n: Int, shiftOutput: Boolean = false) = diff(
    data, 0, 1, dest, 0, 1, data.size, n, shiftOutput)

/**
 * Float version of the strided diff with the same triangular buffer but no shiftOutput option, so
 * the result for window i always goes to dest position i.
 */
fun diff(
    data: FloatArray,
    srcOffset: Int, srcStride: Int,
    dest: FloatArray,
    destOffset: Int, destStride: Int,
    length: Int, n: Int
) {
    requirePositiveStride(srcStride)
    requirePositiveStride(destStride)
    require(n > 0) {"can only do positive n diffs"}

    val bufferSize = consecutiveSum(n + 1) - 1
    val buffer = FloatArray(bufferSize)

    val firstWindowIndex = consecutiveSum(n) - 1
    val endDiffIndex = length - n

    // For each input value...
    for (i in 0 until endDiffIndex) {
        var sz = n + 1

        // Fill with stride for window operation
        for (j in 0 until sz) {
            buffer[firstWindowIndex + j] = data[element(srcOffset, srcStride, i + j)]
        }
        // Window-size diff
        for (k in n downTo 2) {
            val sumOffsetDiff = consecutiveSum(k) - 1
            val sumOffsetLast = consecutiveSum(k - 1) - 1
            for (kk in 0 until k) {
                buffer[sumOffsetLast + kk] =
                    buffer[sumOffsetDiff + kk + 1] - buffer[sumOffsetDiff + kk]
            }
        }


        dest[element(destOffset, destStride, i)] =
            buffer[1] - buffer[0]

    }
}
fun diff(data: FloatArray, srcOffset: Int, dest: FloatArray, destOffset: Int, length: Int, n: Int) =
    diff(data, srcOffset, 1, dest, destOffset, 1, length, n)

fun diff(data: FloatArray, dest: FloatArray, n: Int) = diff(
    data, 0, 1, dest, 0, 1, data.size, n)

fun diff(data: DoubleArray, n: Int, shiftOutput: Boolean = false): DoubleArray {
    // If shiftOutput, the "empty" placeholder indices are filled with zero.
    val d = DoubleArray(data.size)
    // Without shiftOutput the last n entries of d stay zero, since only data.size - n values are
    // written.
    diff(data, 0, 1, d, 0, 1, data.size, n, shiftOutput)
    return d
}

fun diff(data: FloatArray, n: Int): FloatArray {
    // The data.size - 1 slots hold exactly the outputs when n is 1; for larger n only data.size -
    // n are written and the trailing slots stay zero.
    val d = FloatArray(data.size - 1)
    diff(data, 0, 1, d, 0, 1, data.size, n)
    return d
}

/** Get the `index` after `offset` strided by stride. That is, it will index the `index`th stride after the offset. corresponds to the 1-D linindex of a multidimensional array of one dimension; i.e. stride is the size of the first dimension. */
fun element(offset: Int, stride: Int, index: Int): Int {
    // For offset 2, stride 3 and index 4 the position is 2 + 3 * 4 = 14.
    return offset + stride * index
}

/**
 * Sums probabilityFunction(x) * x over the strided samples; the default weight 1 / length for
 * every sample makes this the arithmetic mean, so 2, 4, 9 give 15 / 3 = 5. A custom function
 * receives the sample value, not its index.
 */
fun expectedValue(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    length: Int,
    probabilityFunction: (Double) -> Double = { 1 / length.toDouble() }
): Double {
    var sum = 0.0
    for (i in 0 until length) {
        val x = data[element(srcOffset, srcStride, i)]
        sum += probabilityFunction(x) * x
    }
    return sum
}

/**
 * Multiplies 1 through n in Int arithmetic, which holds up to 12! = 479001600; larger n wrap
 * around without an error.
 */
fun factorial(n: Int): Int {
    require(n > 0) {"n must be positive"}
    var fact = 1
    for (i in 1..n) {
        fact *= i
    }
    return fact
}

/**
 * Lazily yields this[index] for index = range.first, first + step and so on; the sequence ends at
 * the first index past range.last or at or beyond the array size, so a range running past the end
 * is cut short rather than failing. For [0, 10, 20, 30] and 1..5 step 2 it yields 10 and 30, then
 * stops at index 5. Built by generateSequence without a seed, the result can be iterated only
 * once.
 */
fun DoubleArray.filterByIndex(range: IntProgression): Sequence<Double> {
    var index = range.first
    return generateSequence {
        if (index > range.last) {
            null
        } else {
            var d: Double? = null
            if (index < this.size) {
                d = this[index]
                index += range.step
            }
            d
        }
    }
}

/**
 * Positions, in ascending order, of the elements for which predicate holds; empty when none match.
 */
fun <T> List<T>.findIndexes(predicate: (T) -> Boolean): List<Int> {
    val indexes = mutableListOf<Int>()
    for (i in indices)
        if (predicate(this[i]))
            indexes.add(i)
    return indexes
}

/**
 * @param doubleSided when true, peaks are searched in the absolute deviation from the mean
 * @return list of found peaks
 */
fun findPeaks(
    signal: DoubleArray,
    minPeakHeight: Double = Double.MIN_VALUE,
    minPeakDistance: Int = 1,
    minPeakWidth: Double = 1.0,
    maxPeakWidth: Double = Double.POSITIVE_INFINITY,
    doubleSided: Boolean = false
): List<Peak> {

    require(signal.size > 1) {"no data available"}

    var data = signal

    // A one-sided search works on the raw signal, which must then be non-negative; a two-sided
    // search uses each sample's absolute distance from the mean, so dips below the mean become
    // peaks as well.
    if (!doubleSided) {
        require(signal.min()!! >= 0) {"data contains negative values. use doubleSided = true"}
    }
    else {
        // make mean 0
        val mean = mean(signal)

        // substract mean
        data = DoubleArray(signal.size)
        for (i in signal.indices) {
            data[i] = abs(signal[i] - mean)
        }
    }

    // 1st D
    val df = diff(data, 1, true)
    // Shifted output puts x[i] - x[i - 1] at index i and leaves index 0 at zero, so that slot
    // copies its neighbour to avoid a spurious sign change at the start.
    df[0] = df[1]

    // 2nd D

    val df2 = diff(data, 2, true)
    // The shifted second difference at i covers x[i - 2], x[i - 1] and x[i], leaving slots 0 and 1
    // empty; both take the value at 2.
    df2[0] = df2[2]
    df2[1] = df2[2]


    // find values in signal, where 1.st D is 0 and second D is < 0
    var pks = mutableListOf<Int>()
    // Sample i - 1 becomes a candidate when the differences at i - 1 and i change sign or touch
    // zero, so the signal stops rising there, and the second difference at i is negative, so it
    // bends down. For 1, 3, 2: df = [2, 2, -1] and df2[2] = -3, so at i = 2 the product is -2 and
    // index 1 is added.
    for (i in 1 until data.size) {

        if (df[i - 1] * df[i] <= 0.0 && df2[i] < 0.0)
            pks.add(i-1)
    }


    // remove peaks lower than minPeakHeight
    pks.retainAll { data[it] > minPeakHeight }

    // From here pks is ordered highest first; findPeaksPrune visits peaks in this order, and the
    // returned list keeps it.
    if (pks.size > 1) {
        // sort by amplitude
        pks.sortByDescending { data[it] }
    }


    // check for too close peaks
    val dist = mutableMapOf<Int, MutableList<Int>>()

    // dist[i][j] is the distance in samples between the i-th and j-th entries of pks (positions in
    // pks, not sample indices), with Int.MAX_VALUE on the diagonal so no peak is too close to
    // itself; building it costs k * k steps for k peaks.
    for (i in pks.indices) {
        val distances = mutableListOf<Int>()
        for (j in pks.indices) {

            val d = if (i == j) {
               Int.MAX_VALUE
            }
            else {
                abs(pks[i] - pks[j])
            }

            distances.add(d)
        }

        dist[i] = distances
    }


    // check if a peak is closer to another peak than allowed
    if (dist.values.any { distances -> distances.any { it < minPeakDistance } } ) {
        // if yes, remove peaks, that have low amplitude

        findPeaksPrune(dist, pks, minPeakDistance)

    }


    // Fit each peak of "pks" as parabola and get
    // extremum values.


    // expand the surrounding space around the peak
    // to find "real" peak vertex
    val expandDist = minPeakDistance / 2.0
    // relativeIndex holds the a, b, c coefficients for the current peak and is reused from one
    // peak to the next; px and py are that peak's vertex.
    val relativeIndex = DoubleArray(3)
    var px = 0.0
    var py = 0.0


    val failedPeaks = mutableSetOf<Int>()

    // poly fit
    for (i in pks.indices) {

        // Neighbourhood of minPeakDistance / 2 samples on each side, clamped at 0 below and at
        // data.size above, which filterByIndex cuts off at the last sample. With minPeakDistance 4
        // and a peak at 10 the range is 8..12.
        val rpkRange = IntRange(
            floor(max(pks[i].toDouble() - expandDist, 0.0)).toInt(),
            ceil(min(pks[i].toDouble() + expandDist, data.size.toDouble())).toInt()
        )

        val rpkData = data.filterByIndex(rpkRange).toList()

        // a neighbouring sample is higher than the peak: fit a full parabola
        val isNearBorder = rpkData.any{ it > data[pks[i]] }

        // When a neighbour lies above the peak sample, the a, b, c from secondOrderPolyFit are
        // used as the parabola a x^2 + b x + c, and its vertex x = -b / (2a) gives the refined
        // position px and height py.
        if (isNearBorder) {
            val poly = secondOrderPolyFit(rpkRange.asSequence().map { it.toDouble() }, rpkData.asSequence())
            px = -poly.b / (poly.a * 2)
            py = poly.eval(px)
            relativeIndex[0] = poly.a
            relativeIndex[1] = poly.b
            relativeIndex[2] = poly.c
        }
        else {
            // Otherwise the peak sample itself is taken as the vertex, and leastSquaresFit
            // receives (x - px)^2 against y - py, so its single result c2 serves as the curvature
            // a in y - py = a (x - px)^2.
            py = data[pks[i]]
            px = pks[i].toDouble()
            relativeIndex.fill(0.0)
            val c2 = leastSquaresFit(
                rpkRange.asSequence().map {(it - px) * (it - px)},
                rpkData.asSequence().map {it - py}
            )

            // b, c
            relativeIndex[0] = c2
            // Only relativeIndex[0] is read below, by the width cut and the opening-direction cut.
            relativeIndex[1] = -2 * c2 * px
            relativeIndex[2] = px * px * (py * c2)
        }


        // calculate width of peak
        val width = sqrt(abs(1.0 / relativeIndex[0])) + 1


        // apply cuts
        var peakHasFailed = false

        // Width is sqrt(1 / |a|) + 1, so a flatter parabola gives a wider peak: a = -0.25 gives
        // sqrt(4) + 1 = 3 samples. Peaks outside [minPeakWidth, maxPeakWidth] fail.
        if (width > maxPeakWidth || width < minPeakWidth) {
            peakHasFailed = true
        }

        if (relativeIndex[0] > 0) {
            // parabola opens upwards
            peakHasFailed = true
        }

        // py is the vertex height, the fitted one in the parabola case, so a sample that passed
        // the earlier height filter can still fail here.
        if (py < minPeakHeight) {
            peakHasFailed = true
        }

        if (data[pks[i]] < py * 0.99) {        // more than 1 percent of fit parabola
            peakHasFailed = true
        }

        // The vertex may sit at most minPeakDistance / 2 samples from the detected index; the
        // division is integer, so with minPeakDistance 1 the limit is 0 and any shift of a fitted
        // vertex fails the peak.
        if (abs(pks[i] - px) > minPeakDistance / 2) {
            peakHasFailed = true
        }

        // Failures are recorded by position and dropped only at the end, because this loop is
        // still indexing pks.
        if (peakHasFailed) {
            failedPeaks.add(i)
        }
    }


    // drop the peaks that failed one of the cuts
    return pks.filterIndexed { index, _ -> index !in failedPeaks }.map { Peak(it, signal[it]) }
}

/**
 * Local maxima (minima when [inverted]) of the array, as the NIBP calculators call it: a sample
 * above its left neighbour and not below its right one; with [includeBorders] the first and last
 * samples count against their one neighbour. Peaks under [minHeight] are dropped, and of peaks
 * closer than [minDistance] only the highest stays. Values are the array's own; sorted by index.
 */
fun DoubleArray.findPeaks(
    minHeight: Double = Double.NEGATIVE_INFINITY,
    minDistance: Int = 1,
    inverted: Boolean = false,
    includeBorders: Boolean = false
): List<Peak> {
    // Multiplying by sign turns minima into maxima, so one set of comparisons serves both;
    // minHeight is compared with the signed value, so when inverted it bounds the negated sample.
    val sign = if (inverted) -1.0 else 1.0
    val candidates = indices.filter { i ->
        val v = sign * this[i]
        // The first sample has no left neighbour and qualifies only with includeBorders and at
        // least two samples. On a plateau 1, 3, 3, 1 only index 1 is a peak, since index 2 is not
        // above its left neighbour.
        val aboveLeft = if (i > 0) v > sign * this[i - 1] else includeBorders && size > 1
        val notBelowRight = if (i < lastIndex) v >= sign * this[i + 1] else includeBorders && size > 1
        aboveLeft && notBelowRight && v >= minHeight
    }.sortedByDescending { sign * this[it] }
    val kept = mutableListOf<Int>()
    // Greedy suppression: candidates arrive highest first, and each is kept only if no kept peak
    // lies closer than minDistance. With minDistance 1 nothing is dropped, as distinct indices are
    // at least 1 apart.
    for (i in candidates) if (kept.none { abs(it - i) < minDistance }) kept.add(i)
    // Survivors are re-sorted by index before conversion to Peak.
    return kept.sorted().map { Peak(it, this[it]) }
}

/**
 * Removes from indexes every peak closer than minPeakDistance to a surviving peak visited before
 * it. Keys are visited in the insertion order of the map findPeaks builds, positions 0, 1, and so
 * on of the height-sorted list, so a higher peak removes its lower neighbours. indexes is
 * rewritten in place and keeps its order.
 */
private fun findPeaksPrune(distances: MutableMap<Int, MutableList<Int>>, indexes: MutableList<Int>, minPeakDistance: Int) {

    val dSet = mutableSetOf<Int>()
    val keySet = mutableSetOf<Int>()
    val newIndexes = mutableListOf<Int>()

    dSet.addAll(distances.keys)
    newIndexes.addAll(indexes)

    while (dSet.isNotEmpty()) {
        // distances still holds the full matrix, so peaks already removed are skipped below.
        val toTest = dSet.first()
        val toCompare = distances[toTest]!!
        // tested peak
        keySet.add(toTest)
        dSet.remove(toTest)

        // a peak that was already removed removes no others
        if (indexes[toTest] !in newIndexes) continue

        // check indexes of other peaks that are close (compared to minPeakDistance)
        var ids = toCompare.withIndex().filter { it.value < minPeakDistance }.map { it.index }

        // if all close peaks have already been processed, continue
        ids = ids.filter { !keySet.contains(it) }

        // remove all others that are too close
        if (ids.isNotEmpty()) {
            // Removal matches sample index values, which pick out single peaks because each index
            // occurs once in pks.
            val removeIndexes = ids.map { indexes[it] }
            newIndexes.retainAll { idl -> !removeIndexes.contains(idl) }
        }
    }

    // Writes the survivors back into the caller's list so findPeaks continues with the pruned pks;
    // the distance map is not updated.
    indexes.clear()
    indexes.addAll(newIndexes)
}


/**
 * Writes a unit impulse: 1 at the first strided position and 0 at the next length - 1. Position 0
 * is written unconditionally, so even length 0 needs one slot.
 */
fun impulse(
    out: DoubleArray,
    offset: Int, stride: Int,
    length: Int
) {
    out[element(offset, stride, 0)] = 1.0
    for (i in 1 until length) {
        out[element(offset, stride, i)] = 0.0
    }
}

fun impulse(length: Int): DoubleArray {
    // Build an impulse...
    val impulse = DoubleArray(length)
    impulse(impulse, 0, 1, length)
    return impulse
}

fun intIsBinary(n: Int) = isBinary(n)

/**
 * True only for powers of two from 2 upward, since binaryLog gives 0 for 1 and -1 for anything
 * that is not a power of two.
 */
fun isBinary(n: Int) = binaryLog(n) > 0

/**
 * Fourth central moment divided by stddev^4. The moment divides by length and stddev by length -
 * 1, so for samples 0 and 2 the moment is 1 and stddev is sqrt(2), giving 1 / 4 = 0.25.
 */
fun kurtosis(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    length: Int,
    probabilityFunction: (Double) -> Double = { 1 / length.toDouble() }
): Double {
    val stddev = stddev(data, srcOffset, srcStride, length)
    val fourthMoment = nthMoment(data, srcOffset, srcStride, length, 4, probabilityFunction)

    return fourthMoment / stddev.pow(4)
}

/**
 * Divides each sample by the Euclidean norm of the same strided samples: 3, 4 become 0.6, 0.8. An
 * all-zero input has norm 0 and yields NaN in every output.
 */
fun l2normalize(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    dest: DoubleArray,
    destOffset: Int, destStride: Int,
    length: Int
) {
    // Get L2 norm of data
    val norm = norm(data, srcOffset, srcStride, length, 2)

    // The norm is taken in full before any write, which is what allows dest to be the same array
    // as data.
    for (i in 0 until length) {
        dest[element(destOffset, destStride, i)] =
            data[element(srcOffset, srcStride, i)] / norm
    }

}

fun l2normalize(data: DoubleArray, srcOffset: Int, dest: DoubleArray, destOffset: Int, length: Int) =
    l2normalize(data, srcOffset, 1, dest, destOffset, 1, length)


/**
 * @param dest can be same as [data]
 */
fun l2normalize(
    data: DoubleArray,
    dest: DoubleArray
) {
    require(dest.size >= data.size) {"destination can't fit data"}
    l2normalize(data, 0, 1, dest, 0, 1, data.size)
}

fun l2normalize(
    data: FloatArray,
    srcOffset: Int, srcStride: Int,
    dest: FloatArray,
    destOffset: Int, destStride: Int,
    length: Int
) {
    // Same steps as the Double version, with the norm accumulated in Float.
    require(srcStride > 0 && destStride > 0) {"stride cannot be negative"}

    // Get L2 norm of data
    val norm = norm(data, srcOffset, srcStride, length, 2)

    for (i in 0 until length) {
        dest[element(destOffset, destStride, i)] =
            (data[element(srcOffset, srcStride, i)] / norm)
    }

}

fun l2normalize(data: FloatArray, srcOffset: Int, dest: FloatArray, destOffset: Int, length: Int) =
    l2normalize(data, srcOffset, 1, dest, destOffset, 1, length)


/**
 * @param dest can be same as [data]
 */
fun l2normalize(
    data: FloatArray,
    dest: FloatArray
) {
    require(dest.size >= data.size) {"destination can't fit data"}
    l2normalize(data, 0, 1, dest, 0, 1, data.size)
}


fun l2normalize(
    data: DoubleArray
): DoubleArray {
    // Writes into a new array, leaving data unchanged.
    val res = DoubleArray(data.size)
    l2normalize(data, 0, 1, res, 0, 1, data.size)
    return res
}

fun l2normalize(
    data: FloatArray
): FloatArray {
    val res = FloatArray(data.size)
    l2normalize(data, 0, 1, res, 0, 1, data.size)
    return res
}

/**
 * For each query xi[idx], finds the first x at or above it and interpolates on the segment ending
 * there, writing the result into yi. Queries below x[0] use the first segment and queries past the
 * last x use the last one, so both ends extrapolate linearly. Every query scans x from the start.
 */
fun linearInterpolate(x: DoubleArray, y: DoubleArray, xi: DoubleArray, yi: DoubleArray) {
    require (x.size == y.size) {"x.size != y.size"}
    require (xi.size == yi.size) {"xi.size != yi.size"}

    for (i in 0 until x.size - 1) {
        require (x[i] < x[i + 1]) {"values of x must be strictly increasing"}
    }

    // TODO: Do optimized implementation

    for (idx in xi.indices) {
        val cx = xi[idx]
        var windowMinIdx = -1
        for (i in x.indices) {
            // Stepping back one index makes x[i] the right end of the segment: for x = 0, 1, 2 and
            // cx = 1.5, i = 2 selects the segment 1..2.
            if (cx <= x[i]) {
                windowMinIdx = max(0, i - 1)
                break
            }
        }

        if (windowMinIdx == -1) {
            windowMinIdx = x.size - 1
        }

        val windowMaxIdx: Int
        if (windowMinIdx >= x.size - 1) {
            // Post-decrement: windowMaxIdx takes the last index and windowMinIdx then points one
            // before it, so the last segment is used.
            windowMaxIdx = windowMinIdx--
        }
        else {
            windowMaxIdx = windowMinIdx + 1
        }

        val px0 = x[windowMinIdx]
        val py0 = y[windowMinIdx]

        val px1 = x[windowMaxIdx]
        val py1 = y[windowMaxIdx]

        // Write the interpolated point to yi
        yi[idx] = py0 + ((cx - px0) / (px1 - px0)) * (py1 - py0)

    }

}

// TODO: This should accept a sequence

data class MaxIndexDouble(val max: Double, val index: Int)
/**
 * Float counterpart of MaxIndexDouble; index is the position in the array with offset and stride
 * already applied.
 */
data class MaxIndexFloat(val max: Float, val index: Int)

/**
 * Keeps the first occurrence of the largest value, since only a strictly greater value replaces
 * it. The returned index is the array position: offset 1, stride 2 on [5, 9, 7, 8] compares 9 and
 * 8 and returns (9, 1). If every sample is NaN, none beats negative infinity and the index stays
 * -1.
 */
fun maxIndex(data: DoubleArray, offset: Int = 0, stride: Int = 1,
         length: Int = data.size) : MaxIndexDouble  {

    require(length > 0) {"length must be > 0."}

    var max = Double.NEGATIVE_INFINITY
    var maxIndex = -1

    for (i in 0 until length) {

        val elem = element(offset, stride, i)
        if (data[elem] > max) {
            max = data[elem]
            maxIndex = elem
        }

    }

    return MaxIndexDouble(max, maxIndex)
}

fun maxIndex(data: FloatArray, offset: Int = 0, stride: Int = 1,
             length: Int = data.size) : MaxIndexFloat  {

    require(length > 0) {"length must be > 0."}

    var max = Float.NEGATIVE_INFINITY
    var maxIndex = -1

    for (i in 0 until length) {

        val elem = element(offset, stride, i)
        if (data[elem] > max) {
            max = data[elem]
            maxIndex = elem
        }

    }

    return MaxIndexFloat(max, maxIndex)
}

//region Mean
fun mean(
    data: DoubleArray
) = mean(data, 0, 1, data.size)

fun mean(
    data: DoubleArray,
    offset: Int,
    length: Int
) = mean(data, offset, 1, length)

fun mean(
    data: DoubleArray,
    offset: Int, stride: Int,
    length: Int
): Double {
    // Only an empty array short-circuits to 0; length 0 on a non-empty array divides 0 by 0 and
    // gives NaN.
    if (data.isEmpty()) {
        return 0.0
    }
    var sum = 0.0

    for (i in 0 until length)
        sum += data[element(offset, stride, i)]

    return sum / length
}


fun mean(
    data: FloatArray
) = mean(data, 0, 1, data.size)

fun mean(
    data: FloatArray,
    offset: Int,
    length: Int
) = mean(data, offset, 1, length)

fun mean(
    data: FloatArray,
    offset: Int, stride: Int,
    length: Int
): Float {
    if (data.isEmpty()) {
        return 0.0f
    }
    var sum = 0.0f

    for (i in 0 until length)
        sum += data[element(offset, stride, i)]

    return sum / length
}
//endregion

fun movavg(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    dest: DoubleArray, destOffset: Int, destStride: Int,
    length: Int, window: Int
) {


    // Each output averages the inputs within window samples on either side of i, clipped to the
    // first and last of the length inputs; the bounds are array positions, so the progression
    // steps by srcStride.
    for (i in 0 until length) {
        // define window interval, avoiding out of bounds values
        val b0 = max((i - window) * srcStride + srcOffset, 0 * srcStride + srcOffset)
        val b1 = min((i + window) * srcStride + srcOffset, (length - 1) * srcStride + srcOffset)
        val progression = b0..b1 step srcStride

        var sum = 0.0

        for (j in progression) {
            sum += data[j]
        }

        dest[element(destOffset, destStride, i)] =
            sum / (1 + progression.length())
    }

}

fun movmedian(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    dest: DoubleArray, destOffset: Int, destStride: Int,
    length: Int, window: Int
) {

    requirePositiveStride(srcStride)
    requirePositiveStride(destStride)

    // With an even window, a sample away from the edges has window neighbours on each side plus
    // itself, 2 * window + 1 values; near the edges clipping takes fewer.
    require(window % 2 == 0) {"window must be even"}

    // Holds up to 2 * window + 1 samples; only the slots filled for the current sample are sorted
    // and read, so slots left from an earlier sample are never seen.
    val mwBuffer = DoubleArray(2 * window + 1)


    // Bounds clip the window to the first and last of the length inputs, as array positions; with
    // window 2 at i = 0 only inputs 0..2 are used.
    for (i in 0 until length) {
        val b0 = max((i - window) * srcStride + srcOffset, 0 * srcStride + srcOffset)
        val b1 = min((i + window) * srcStride + srcOffset, (length - 1) * srcStride + srcOffset)

        var mcpos = 0
        // This loop's i shadows the outer i only inside the loop; the write below uses the outer
        // sample index.
        for (i in b0..b1 step srcStride) {
            mwBuffer[mcpos++] = data[i]
        }

        java.util.Arrays.sort(mwBuffer, 0, mcpos)

        // Odd counts take the middle value; even counts, which arise when clipping leaves an even
        // number, average the two middle ones: 4, 1, 3, 2 sorts to 1, 2, 3, 4 and gives 2.5.
        dest[element(destOffset, destStride, i)] =
            if (mcpos % 2 == 1) mwBuffer[mcpos / 2]
            else (mwBuffer[mcpos / 2 - 1] + mwBuffer[mcpos / 2]) / 2
    }


}

// TODO: Negative norms, like MATLAB does

// Supports p-norms (norm > 0) and max norm (norm = -1)
fun norm(
    data: DoubleArray,
    offset: Int, stride: Int,
    length: Int,
    norm: Int
): Double {
    requirePositiveStride(stride)


    // norm -1 selects the max norm, the largest absolute sample, which is negative infinity when
    // length is 0.
    if (norm == -1) {
        var maxElem = Double.NEGATIVE_INFINITY
        for (i in 0 until length) {
            val elem = abs(data[element(offset, stride, i)])
            if (elem > maxElem)
                maxElem = elem
        }
        return maxElem
    }
    else {
        // For p > 0 sums |x|^p and takes the p-th root: 3, 4 with p = 2 give sqrt(25) = 5, and p =
        // 1 gives 7. Every other value except -1 is rejected.
        require(norm > 0) {"Zero norm not supported"}
        var sum = 0.0
        for (i in 0 until length) {
            sum += (abs(data[element(offset, stride, i)]).pow(norm))
        }
        return sum.pow(1.0 / norm)
    }
}

/**
 * The extension compiles to the same static JVM signature as the top-level norm(DoubleArray, ...),
 * so it needs its own JVM name.
 */
@JvmName("normOf")
fun DoubleArray.norm(offset: Int, stride: Int, length: Int, order: Int) = norm(this, offset, stride, length, order)

fun norm(
    data: FloatArray,
    offset: Int, stride: Int,
    length: Int,
    norm: Int
): Float {
    requirePositiveStride(stride)


    if (norm == -1) {
        var maxElem = Float.NEGATIVE_INFINITY
        for (i in 0 until length) {
            val elem = abs(data[element(offset, stride, i)])
            if (elem > maxElem)
                maxElem = elem
        }
        return maxElem
    }
    else {
        require(norm > 0) {"Zero norm not supported"}
        var sum = 0.0f
        for (i in 0 until length) {
            sum += (abs(data[element(offset, stride, i)]).pow(norm))
        }
        return sum.pow(1.0f / norm)
    }
}

/**
 * Averages (x - E[x])^moment, with E[x] from expectedValue under probabilityFunction; the final
 * average weights every term by 1 / length whatever probabilityFunction is. For 1, 2, 3 and moment
 * 2 it gives (1 + 0 + 1) / 3 = 2/3.
 */
fun nthMoment(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    length: Int, moment: Int,
    probabilityFunction: (Double) -> Double = { 1 / length.toDouble() }
): Double {

    val expdiff = DoubleArray(length)

    val expected = expectedValue(data, srcOffset, srcStride, length, probabilityFunction)

    // TODO: The difference of the mean and the component must be re-mapped through the pdf.
    for (i in 0 until length) {
        // pow with an Int exponent keeps the sign for odd moments, so deviations below the mean
        // subtract for moment 3.
        expdiff[i] = (data[element(srcOffset, srcStride, i)] - expected).pow(moment)
    }

    // TODO: Integrate with respect to x, consider h

    var sum = 0.0
    for (v in expdiff) {
        sum += (1.0 / length) * v

    }
    return sum
}

fun nyquist(
    out: DoubleArray,
    offset: Int,
    stride: Int,
    length: Int
) {
    for (i in 0 until length) {

        // Raising -1 to the index gives 1, -1, 1, and so on, alternating every sample.
        out[element(offset, stride, i)] = (-1.0).pow(i.toDouble())

    }
}

fun nyquist(
    length: Int
): DoubleArray {
    // Build a nyquist signal...
    val nyquist = DoubleArray(length)
    nyquist(nyquist, 0, 1, length)
    return nyquist
}

fun ramp(
    out: DoubleArray,
    offset: Int,
    stride: Int,
    length: Int,
    initialValue: Double = 0.0,
    finalValue: Double = 1.0
) {

    // Output i is initialValue + i * finalValue / length; with length 4 and the defaults that is
    // 0, 0.25, 0.5, 0.75.
    val valueStep = finalValue / length
    for (i in 0 until length) {

        out[element(offset, stride, i)] = valueStep * i + initialValue

    }
}

fun ramp(
    length: Int,
    initialValue: Double = 0.0,
    finalValue: Double = 1.0
): DoubleArray {
    val ramp = DoubleArray(length)
    ramp(ramp, 0, 1, length, initialValue, finalValue)
    return ramp
}

/**
 * Zero is rejected along with negative strides.
 */
private fun requirePositiveStride(stride: Int) {
    require(stride > 0) { "stride cannot be negative" }
}

fun rms(
    data: DoubleArray
) = rms(data, 0, 1, data.size)

fun rms(
    data: DoubleArray,
    offset: Int,
    length: Int
) = rms(data, offset, 1, length)

fun rms(
    data: DoubleArray,
    offset: Int, stride: Int,
    length: Int
): Double {
    requirePositiveStride(stride)

    var sum = 0.0

    for (i in 0 until length)
        sum += (data[element(offset, stride, i)].pow(2.0))

    // Root of the mean square: 3, 4 give sqrt(25 / 2) ≈ 3.54; length 0 gives NaN from 0 / 0.
    return sqrt(sum / length)

}

fun rms(
    data: FloatArray
) = rms(data, 0, 1, data.size)

fun rms(
    data: FloatArray,
    offset: Int,
    length: Int
) = rms(data, offset, 1, length)

fun rms(
    data: FloatArray,
    offset: Int, stride: Int,
    length: Int
): Float {
    requirePositiveStride(stride)

    var sum = 0.0f

    for (i in 0 until length)
        sum += (data[element(offset, stride, i)].pow(2))

    return sqrt(sum / length)

}


//region Signal generation functions
fun signalSin(
    out: DoubleArray,
    offset: Int, stride: Int,
    length: Int,
    samplingRate: Int,
    frequency: Double = 1.0,
    initialPhase: Double = 0.0,
    amplitude: Double = 1.0
) {
    // frequency is a fraction of half the sampling rate (halved as Int), not Hz: samplingRate 100
    // and frequency 0.1 give 5 Hz and a phase step of 2π * 5 / 100 = π / 10, twenty samples per
    // cycle.
    val nyq = samplingRate / 2       // sub Nyquist
    val signalFreq = frequency * nyq

    val sr = 1.0 / samplingRate

    val step = 2 * signalFreq * PI * sr

    var phase = initialPhase

    for (i in 0 until length) {

        out[element(offset, stride, i)] =
            sin(phase) * amplitude

        // Wrapping keeps the phase small so sin stays accurate over long signals; one subtraction
        // per sample suffices while step does not exceed 2π.
        phase += step
        // Fix phase
        if (phase > 2 * Math.PI) {
            phase -= 2 * Math.PI
        }
    }
}

fun signalSin(
    length: Int,
    samplingRate: Int,
    frequency: Double = 1.0,
    initialPhase: Double = 0.0,
    amplitude: Double = 1.0
): DoubleArray {
    // Build a sine signal...
    val out = DoubleArray(length)
    signalSin(out, 0, 1, length, samplingRate, frequency, initialPhase, amplitude)
    return out
}
//endregion

fun splineInterpolate(x: DoubleArray, y: DoubleArray, xi: DoubleArray, yi: DoubleArray) {
    // Cubic Hermite basis functions
    val h00 = { t: Double -> (2 * t.pow(3) - 3 * t.pow(2) + 1.0) }
    val h10 = { t: Double -> (t.pow(3) - 2 * t.pow(2) + t) }
    val h01 = { t: Double -> (-2 * t.pow(3) + 3 * t.pow(2)) }
    val h11 = { t: Double -> (t.pow(3) - t.pow(2)) }

    // Builds a cubic Hermite spline through (x, y): each inner slope is the average of the secants
    // to its two neighbours, the end slopes are the single adjacent secants, and each query is
    // evaluated on its segment with the four Hermite basis functions above.
    require(x.size > 1) {"must be at least size 2"}
    require(x.size == y.size) {"x and y must have same size"}
    require(xi.size == yi.size) {"xi and yi must have same size"}

    val m = DoubleArray(x.size)

    // Calculate midpoint slopes for inner points...
    for (i in 1 until x.size - 1) {
        require((x[i] - x[i - 1]) > 0) {"Control points must have only increasing values of x"}
        // For points (0, 0), (1, 1), (2, 4) the inner slope is 0.5 * (1 + 3) = 2, and the end
        // slopes are 1 and 3.
        m[i] = 0.5 * ((y[i] - y[i - 1]) / (x[i] - x[i - 1]) + (y[i + 1] - y[i]) / (x[i + 1] - x[i]))
    }

    // Add m0 and mn
    m[0] = (y[1] - y[0]) / (x[1] - x[0])
    m[x.size - 1] = (y[x.size - 1] - y[x.size - 2]) / (x[x.size - 1] - x[x.size - 2])

    for (i in xi.indices) {
        // Go through points
        var j = 0
        // Advances j while the query is at or past x[j + 1], stopping at x.size - 2, so j picks
        // the segment [x[j], x[j + 1]] and queries outside x extrapolate with the first or last
        // cubic.
        while (j < x.size - 2) {
            // Find right point; the last segment is used past the end.
            if (!(xi[i] >= x[j + 1])) {
                break
            }
            if (xi[i] == x[j + 1]) {
                yi[i] = x[j + 1]
            }
            j++
        }

        val px0 = x[j]
        val py0 = y[j]

        val m0 = m[j]

        val px1 = x[j + 1]
        val py1 = y[j + 1]

        val m1 = m[j + 1]

        val dbx = (px1 - px0)
        // t runs from 0 at px0 to 1 at px1, and slopes are scaled by the width dbx because the
        // basis works in t. In the example's first segment, t = 0.5 gives 0 + 1 * 0.125 + 0.5 * 1
        // - 2 * 0.125 = 0.375.
        val t = (xi[i] - px0) / dbx
        val hpy0 = h00(t) * py0
        val hm0dbx = m0 * dbx * h10(t)
        val hpy1 = h01(t) * py1

        val hm1dbx = dbx * m1 * h11(t)

        yi[i] = (hpy0 + hm0dbx + hpy1 + hm1dbx)

    }

}

fun stddev(
    data: DoubleArray
) = stddev(data, 0, 1, data.size)

fun stddev(
    data: DoubleArray,
    srcOffset: Int,
    length: Int
) = stddev(data, srcOffset, 1, length)

fun stddev(
    data: DoubleArray,
    srcOffset: Int, srcStride: Int,
    length: Int
): Double {
    requirePositiveStride(srcStride)
    val mean = mean(data, srcOffset, srcStride, length)
    var sum = 0.0

    for (i in 0 until length)
        sum += (data[element(srcOffset, srcStride, i)] - mean).pow(2.0)

    // Sample standard deviation with the length - 1 divisor: 2, 4, 4, 4, 5, 5, 7, 9 have squared
    // deviations summing to 32, giving sqrt(32 / 7) ≈ 2.14. A single sample gives 0 times
    // infinity, hence NaN.
    return sqrt((1.0 / (length - 1)) * (sum))
}

fun stddev(
    data: FloatArray
) = stddev(data, 0, 1, data.size)

fun stddev(
    data: FloatArray,
    srcOffset: Int,
    length: Int
) = stddev(data, srcOffset, 1, length)

fun stddev(
    data: FloatArray,
    srcOffset: Int, srcStride: Int,
    length: Int
): Float {
    requirePositiveStride(srcStride)
    val mean = mean(data, srcOffset, srcStride, length)
    var sum = 0.0f

    for (i in 0 until length)
        sum += (data[element(srcOffset, srcStride, i)] - mean).pow(2.0.toFloat())

    return sqrt(1.0f / (length - 1) * (sum))
}

fun step(
    out: DoubleArray,
    offset: Int, stride: Int,
    length: Int,
    stepOffset: Int = 0,
    initialValue: Double = 0.0,
    finalValue: Double = 1.0
) {

    for (i in 0 until length) {

        // Samples before stepOffset take initialValue and the rest finalValue; stepOffset 0 makes
        // every sample finalValue, and one at or past length makes every sample initialValue.
        out[element(offset, stride, i)] = if (i < stepOffset) initialValue else finalValue

    }
}

fun step(
    length: Int,
    stepOffset: Int = 0,
    initialValue: Double = 0.0,
    finalValue: Double = 1.0
): DoubleArray {
    // Build a step...
    val step = DoubleArray(length)
    step(step, 0, 1, length, stepOffset, initialValue, finalValue)
    return step
}


/**
 * Splits peaks into two parallel arrays in list order, positions converted to Double and values as
 * stored.
 */
fun List<Peak>.toLocPeaks(): Pair<DoubleArray, DoubleArray> {
    val locs = DoubleArray(size)
    val amps = DoubleArray(size)

    forEachIndexed { i, peak ->
        locs[i] = peak.index.toDouble()
        amps[i] = peak.value
    }

    return Pair(locs, amps)
}
