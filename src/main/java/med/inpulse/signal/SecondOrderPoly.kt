/*
 * Holds coefficients of a*x^2 + b*x + c; plus adds them termwise.
 */
package med.inpulse.signal

import kotlin.math.pow

data class SecondOrderPoly(val a : Double,
                           val b : Double,
                           val c : Double) {
    operator fun plus(other: SecondOrderPoly) = SecondOrderPoly(a + other.a, b + other.b, c + other.c)

    /**
     * For example, a=1, b=2, c=3 at x=2 gives 4+4+3=11.
     */
    fun eval(x : Double) = a * x.pow(2) + b * x + c
}
