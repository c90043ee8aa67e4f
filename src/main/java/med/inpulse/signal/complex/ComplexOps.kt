/*
 * Helpers for doing arithmetic on Complex values from plain numbers: the exponential, `.i`
 * properties that turn a number into a pure imaginary, operators that put an Int, Float or Double
 * on the left of + and -, integer powers and square roots. Both pow overloads use De Moivre's
 * rule: the magnitude is raised to n and the angle is multiplied by n, then the result is rebuilt
 * from cos and sin. sqrt returns a list, either one root or two opposite roots.
 */
@file:JvmName("ComplexKt")

package med.inpulse.signal.complex

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Uses e^(a+bi) = e^a·(cos b + i·sin b), so a purely imaginary input gives a value of magnitude 1.
 */
fun exp(c: Complex): Complex {
    val ex = exp(c.real)
    return Complex(
        ex * cos(c.imag),
        ex * sin(c.imag)
    )
}

val Double.i get() = Complex(0.0, this)
val Int.i get() = Complex(0.0, this.toDouble())
val Float.i get() = Complex(0.0, this.toDouble())

operator fun Int.plus(c: Complex): Complex = Complex(c.real + this, c.imag)
operator fun Float.plus(c: Complex): Complex = Complex(c.real + this, c.imag)
operator fun Double.plus(c: Complex): Complex = Complex(c.real + this, c.imag)

/**
 * The scalar is the left operand, so 5 - (2+3i) gives 3-3i.
 */
operator fun Int.minus(c: Complex): Complex = Complex(this - c.real, -c.imag)
operator fun Float.minus(c: Complex): Complex = Complex(this - c.real, -c.imag)
operator fun Double.minus(c: Complex): Complex = Complex(this - c.real, -c.imag)

fun pow(c: Complex, n: Int): Complex {
    val polar = c.toPolar()
    val powr = polar.r.pow(n)
    return Complex(
        powr * cos(n * polar.alpha),
        powr * sin(n * polar.alpha)
    )
}


/**
 * The rectangular result goes through toPolar, so the returned r and alpha are whatever toPolar
 * gives, not n*alpha itself.
 */
fun pow(p: Polar, n: Int): Polar {
    val powr = p.r.pow(n)
    return Complex(
        powr * cos(n * p.alpha),
        powr * sin(n * p.alpha)
    ).toPolar()
}

fun sqrt(c: Complex): List<Complex> {
    if (c.imag == 0.0) {
        // Purely real input: the root is real for non-negative values, imaginary otherwise
        val sqrt = sqrt(abs(c.real))
        // The root is always listed once, for example -4 gives only 2i.
        return listOf(
            if (c.real >= 0) Complex(sqrt, 0.0) else Complex(0.0, sqrt)
        )
    } else {
        // Half-angle formula, for example 3+4i with mag 5 gives real = sqrt(4) = 2.
        val real = sqrt((c.mag + c.real) / 2.0)
        // Taking the sign of imag makes (real + i·imag)² land back on c, so 3+4i yields 2+i and
        // -2-i.
        val imag = c.imag.sign * sqrt((c.mag - c.real) / 2.0)
        return listOf(
            Complex(real, imag), Complex(-real, -imag)
        )
    }
}
