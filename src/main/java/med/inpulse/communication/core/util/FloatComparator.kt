package med.inpulse.communication.core.util

import kotlin.math.abs

/**
 * This file contains various functions for comparing Float types, which can
 * not effectively use normal comparisons
 */

/**
 * Compares two float values, with [delta] used to check if values are equal within
 * a certain bound
 */
fun Float.equalsDelta(other: Float, delta: Float): Boolean {
    // The bound is inclusive: values exactly delta apart compare equal. A NaN operand always gives
    // false.
    return abs(this - other) <= delta
}

/**
 * Compares two float arrays element by element, with [delta] used to check if values
 * are equal within a certain bound
 */
fun FloatArray.equalsDelta(other: FloatArray, delta: Float): Boolean {
    // Arrays of different length are never equal, whatever the delta.
    if (size != other.size) {
        return false
    }
    return indices.all { index ->
        abs(this[index] - other[index]) <= delta
    }
}
