/*
 * Wraps a two-float array as one PPG sample, with red at index 0 and infrared at index 1, writing
 * straight into the array.
 */
package vet.inpulse.coremonitor.streams

@JvmInline
value class PpgSample(val array: FloatArray = FloatArray(2)) {
    constructor(red: Float, infrared: Float) : this(floatArrayOf(red, infrared))

    var red: Float
        get() = array[0]
        set(v) { array[0] = v }
    var ir: Float
        get() = array[1]
        set(v) { array[1] = v }
}
