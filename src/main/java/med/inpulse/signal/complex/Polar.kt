/*
 * Mutable polar-form number whose operators mostly return new instances. Products and quotients
 * work on r and alpha directly, while sums and differences convert both sides to Complex and back
 * with toPolar. The assign operators overwrite this object's own fields.
 */
package med.inpulse.signal.complex

import kotlin.math.cos
import kotlin.math.sin

data class Polar(var r: Double = 1.0, var alpha: Double) {

    fun toComplex(): Complex = Complex(r * cos(alpha), r * sin(alpha))

    val reciprocal: Polar get() = Polar(1 / r, -alpha)

    operator fun times(p: Polar) = Polar(r * p.r, alpha + p.alpha)

    operator fun timesAssign(p: Polar) {
        r *= p.r
        alpha += p.alpha
    }

    operator fun div(p: Polar): Polar {
        // A zero divisor magnitude throws IllegalArgumentException.
        require(p.r != 0.0) { "Magnitude r == 0." }
        return Polar(r / p.r, alpha - p.alpha)
    }

    operator fun divAssign(p: Polar) {
        require(p.r != 0.0) { "Magnitude r == 0." }
        r /= p.r
        alpha -= p.alpha
    }

    operator fun plus(p: Polar) = (this.toComplex() + p.toComplex()).toPolar()

    operator fun plusAssign(p: Polar) {
        // Both fields are replaced from one computed sum, so r and alpha always come from the same
        // result.
        val sum = this + p
        r = sum.r
        alpha = sum.alpha
    }

    operator fun minus(p: Polar) = (this.toComplex() - p.toComplex()).toPolar()

    operator fun minusAssign(p: Polar) {
        val diff = this - p
        r = diff.r
        alpha = diff.alpha
    }


}
