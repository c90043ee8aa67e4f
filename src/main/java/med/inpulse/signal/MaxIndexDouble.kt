/*
 * Holds a Double maxValue and an Int index as one immutable value.
 */
package med.inpulse.signal

/**
 * As a data class, it gets value-based equality, copy and destructuring.
 */
data class MaxIndexDouble(val maxValue: Double, val index: Int)
