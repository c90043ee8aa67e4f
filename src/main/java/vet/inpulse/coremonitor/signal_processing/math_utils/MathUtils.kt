/*
 * Provides list statistics, Pearson correlation through Apache Commons Math, and zero-phase
 * filtering with a CombinedFilter. Each filtering entry point builds a filter and then runs one of
 * two passes. On a 32-bit x86 host it uses the hand-written edge-primed forward and backward pass;
 * on other hosts it uses the filter's own filtFilt. It frees the filter afterwards. One lazily
 * built IIR supplies the Butterworth designs.
 */
package vet.inpulse.coremonitor.signal_processing.math_utils

import java.security.InvalidParameterException

import kotlin.math.absoluteValue

import med.inpulse.signal_processing.filters.CombinedFilter
import med.inpulse.signal_processing.filters.IIR
import med.inpulse.signal_processing.filters.IIRType
import med.inpulse.signal_processing.filters.SimpleFilter

/**
 * One IIR instance is created on first use and shared by every reader of iir.
 */
private val iirValue: IIR by lazy {
    IIR()
}

/**
 * Reads os.arch once; a missing property defaults to x86, and only the exact value x86 counts as
 * 32-bit.
 */
private val is32bitsValue: Boolean by lazy {
    val architecture = System.getProperty("os.arch", "x86")
    val is32bit = architecture == "x86"
    return@lazy is32bit
}

typealias SimpleRegression = org.apache.commons.math3.stat.regression.SimpleRegression

fun FloatArray.indicesAsDouble(): Sequence<Double> =
    this.indices.asSequence().map { it.toDouble() }

fun List<Float>.mean(): Float {
    if (this.isEmpty()) {
        return 0F
    }
    return this.average().toFloat()
}

/**
 * Returns half the spread, rounded up: for [1, 4] the range 3 halves to 1.5, which ceil turns into
 * 2.
 */
fun List<Float>.variation(): Float {
    if (this.size == 0) {
        return 0F
    }
    val min = this.minOrNull()!!
    val max = this.maxOrNull()!!

    val result = kotlin.math.ceil(((max - min).absoluteValue / 2F).toDouble())
    return result.toFloat()
}

fun <T> List<T>.ratioFilter(minRatio: Double, maxRatio: Double, valueFunction: (T) -> Double): List<T>
            = med.inpulse.signal.ratioFilter(this, minRatio, maxRatio, valueFunction)

/**
 * Yields successive differences, one fewer than the input: [3, 5, 9] becomes [2, 4]; lists with
 * fewer than two items give an empty array.
 */
fun List<Int>.getDeltas() =
    if (this.size > 1) {
        val count = this.size - 1
        val result = IntArray(count)
        var index = 0
        while (index < this.size - 1) {
            result[index] = this[index + 1] - this[index]
            index++
        }
        result
    }
    else {
        IntArray(0)
    }

/**
 * Multiplies range by frequency in Int before dividing by slope, then truncates: 40, 100 Hz and
 * slope 20 give 200 samples.
 */
fun getNumSamplesForDesiredPressureWidth(
        slope: Float,
        pressureRange: Int,
        samplingFrequency: Int) : Int =
    ((pressureRange * samplingFrequency / slope).toInt())

/**
 * Returns r, the Pearson coefficient of the pairs; sizes must match and hold at least two points.
 */
fun correlation(xArray: List<Float>, yArray: List<Float>): Double {
    val regression = SimpleRegression()
    if (xArray.size == yArray.size && xArray.size >= 2) {
        for (i in 0 until xArray.size) {
            regression.addData(xArray[i].toDouble(), yArray[i].toDouble())
        }
        return regression.r
    }
    else {
        throw InvalidParameterException("Wrong parameters")
    }
}

fun correlation(xArray: FloatArray, offsetX: Int, yArray: FloatArray, offsetY: Int, length: Int): Double {
    val regression = SimpleRegression()
    for (i in 0 until length) {
        regression.addData(xArray[i + offsetX].toDouble(), yArray[i + offsetY].toDouble())
    }
    return regression.r
}

/**
 * When a two-second edge exceeds half the signal, only one forward pass runs through filterArray;
 * at 100 Hz sizeEdge is 200, so fewer than 400 samples get no backward pass.
 */
fun CombinedFilter.filtFilt32b(samplingRate: Int, source: FloatArray, dest: FloatArray) {
    val sizeArray = source.size
    val sizeEdge = samplingRate * 2
    if (sizeEdge > source.size / 2) {
        this.filterArray(source, dest, samplingRate)
    }
    else {
        // The edge buffers are only run through the filter to settle its state; their contents are discarded.
        val startEdge = FloatArray(sizeEdge)
        val finishEdge = FloatArray(sizeEdge)

        // delay
        for (i in 0 until sizeEdge) {
            // The first sizeEdge samples are fed in reverse order to prime the filter before the
            // real data.
            startEdge[i] = filterData(source[sizeEdge - 1 - i])
        }
        for ( i in 0 until sizeArray) {
            dest[i] = filterData(source[i])
        }
        for (i in 0 until sizeEdge) {
            finishEdge[i] = filterData(source[sizeArray - 1 - 1])
        }
        // reverse
        startEdge.reverse()
        finishEdge.reverse()
        // Reversing dest lets the next filterData run act as the backward pass, and the final
        // reverse restores time order.
        dest.reverse()
        for (i in 0 until sizeEdge) {
            finishEdge[i] = filterData(finishEdge[i])
        }
        for (i in 0 until sizeArray) {
            dest[i] = filterData(dest[i])
        }
        dest.reverse()
    }
}

fun filtFiltSignal(source: FloatArray,
                   dest: FloatArray,
                   fs: Int,
                   filtBuilder: CombinedFilter.() -> Unit) {
    val iir = CombinedFilter(fs)
    iir.filtBuilder()
    if (is32bits()) {
        iir.filtFilt32b(fs, source, dest)
    } else {
        iir.filtFilt(source, 0, dest, source.size, 0)
    }
    // The filter lives only for this call and is freed once filtering is done.
    iir.free()
}

fun lowPassSignal(source: FloatArray,
                  dest: FloatArray,
                  fs: Int,
                  filterFreq: Float,
                  order: Int) {
    val iir = CombinedFilter(fs)
    // Designs a Butterworth low-pass of the given order and cutoff with the shared IIR and wraps
    // it as one SimpleFilter stage.
    iir.add(SimpleFilter(fs, iirValue.Butter(order, filterFreq, 0F, fs, IIRType.LOW_PASS)),
            IIRType.SIMPLE)
    if (is32bits()) {
        iir.filtFilt32b(fs, source, dest)
    }
    else {
        iir.filtFilt(source, 0, dest, source.size, 0)
    }
    iir.free()
}

val iir get() = iirValue
fun is32bits() = is32bitsValue
