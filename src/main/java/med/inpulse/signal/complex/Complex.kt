package med.inpulse.signal.complex

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * A Complex number to be used with ComplexArray or on its own.
 */
data class Complex(
    var real: Double = Double.fromBits(0),
    var imag: Double = Double.fromBits(0)) {
    /**
     * The magnitude squared.
     */
    val magSqr: Double
        get() = real*real + imag*imag

    /**
     * The reciprocal
     */
    val reciprocal: Complex
        get() {
            // A zero magnitude gives infinite or NaN components here, so div and divAssign reject
            // a zero divisor before calling this.
            val denom = magSqr
            return Complex(real/denom, -imag/denom)
        }


    /**
     * The magnitude.
     */
    val mag: Double
        get() = sqrt(magSqr)

    /**
     * Converts this number to polar form (magnitude and phase angle).
     */
    fun toPolar() : Polar {
        // atan2 accounts for the signs of both components, so the angle here stays in the usual
        // -PI..PI range.
        return Polar(mag, atan2(imag, real))
    }

    /**
     * The conjugate.
     */
    val conj: Complex
        get() = Complex(real, -imag)

    /**
     * Set this number to another
     * \return Itself.
     */
    fun set(c: Complex) : Complex {
        // This copies the components rather than the reference, so later changes to c do not
        // affect this number.
        real = c.real
        imag = c.imag
        return this
    }

    /**
     * Set the real and imaginary components of this number.
     * \return Itself.
     */
    operator fun set(real: Double, imag: Double) : Complex {
        this.real = real
        this.imag = imag
        return this
    }

    /**
     * Set this number to the real value one, removing the imaginary component.
     * \return Itself.
     */
    fun set1R() : Complex {
        // Returns this instance so calls can be chained.
        this.real = 1.0
        this.imag = Double.fromBits(0)
        return this
    }

    // Complex number multiplication
    /**
     * Multiplies this number by a scalar
     * \param r A scalar.
     * \return The product of this number by the scalar.
     */
    operator fun times(r: Double) = Complex(real * r, r * imag)
    /**
     * Multiplies this number by another complex number
     * \param c The other complex number.
     * \return The product of these two numbers.
     */
    operator fun times(c: Complex) = Complex(real*c.real - imag*c.imag, imag*c.real + real*c.imag)
    /**
     * Multiplies this number by a scalar
     * \param r A scalar.
     */
    operator fun timesAssign(r: Double) {
        // Changes this instance in place, so every holder of this reference sees the new value.
        real *= r
        imag *= r
    }
    /**
     * Multiplies this number by another complex number
     * \param c The other complex number.
     */
    operator fun timesAssign(c: Complex) {
        // The old real part is still needed to compute imag, so it is kept in temp until imag has
        // been updated.
        val temp = real*c.real - imag*c.imag
        imag = imag*c.real + real*c.imag
        real = temp
    }

    // Complex number division
    /**
     * Divides this number by another complex number
     * \param c The other complex number.
     * \return The quotient of these two numbers.
     */
    operator fun div(c: Complex) : Complex {
        // Only an exact zero is rejected; very small divisors still produce very large results.
        if (c.magSqr == Double.fromBits(0)) {
            throw IllegalArgumentException("Division by zero. c=$c.")
        }
        return this * c.reciprocal
    }
    /**
     * Divides this number by another complex number
     * \param c The other complex number.
     */
    operator fun divAssign(c: Complex)  {
        if (c.magSqr == Double.fromBits(0)) {
            throw IllegalArgumentException("Division by zero. c=$c.")
        }
        // This multiplies by the reciprocal in place and does not allocate a new quotient.
        this *= c.reciprocal
    }

    /**
     * A scalar added to a complex number changes only the real part.
     */
    operator fun plus(r: Int) = Complex(real + r, imag)
    operator fun plus(r: Float) = Complex(real + r, imag)
    operator fun plus(r: Double) = Complex(real + r, imag)
    operator fun plusAssign(r: Int) {
        real += r
    }
    operator fun plusAssign(r: Float) {
        real += r
    }
    operator fun plusAssign(r: Double) {
        real += r
    }
    operator fun plus(c: Complex) = Complex(real + c.real, imag + c.imag)
    operator fun plusAssign(c: Complex) {
        real += c.real
        imag += c.imag
    }
    operator fun minus(r: Int) = Complex(real - r, imag)
    operator fun minus(r: Float) = Complex(real - r, imag)
    operator fun minus(r: Double) = Complex(real - r, imag)
    operator fun minusAssign(r: Double) {
        real -= r
    }
    operator fun minus(c: Complex) = Complex(real - c.real, imag - c.imag)
    operator fun minusAssign(c: Complex) {
        real -= c.real
        imag -= c.imag
    }
    /**
     * This adds one to both parts in place and returns Unit, not a new value.
     */
    operator fun unaryPlus() {
        real++
        imag++
    }
}
