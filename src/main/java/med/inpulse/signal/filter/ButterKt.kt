/*
 * Takes a sampling rate and cutoff, computes sines and cosines of π/4 and 3π/4 locally, returns
 * nothing.
 */
@file:JvmName("ButterKt")

package med.inpulse.signal.filter

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

// TODO: Implement butterworth filter generator
fun lowPassButter(fs: Int, fc: Double) {
    val w1 = PI / 4
    val w2 = 3 * w1

    var sw = sin(w1)
    var cw = cos(w1)
    var sw2 = sin(w2)
    var cw2 = cos(w2)
}
