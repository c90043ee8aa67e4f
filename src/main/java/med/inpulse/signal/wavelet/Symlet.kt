/*
 * Builds the wavelet for order 7 by passing fourteen fixed taps to buildOrthonormalSpace and
 * copying the four filters it returns into a Wavelet named SYM7.
 */
package med.inpulse.signal.wavelet

/**
 * Symlet of order [n] (n vanishing moments, 2n taps): of the Daubechies filters of that order, the
 * one whose spectral factor gives the most nearly linear phase. Only order 7, the one the NIBP
 * wavelet calculator uses, is tabled; its taps come from factorising the Daubechies polynomial.
 */
fun symlet(n: Int): Wavelet {
    // Any other order, such as 4, throws IllegalArgumentException.
    require(n == 7) { "n is not 7" }
    // The taps sum to about 1.41421, the square root of 2 an orthonormal scaling filter has.
    val coefficients = Wavelet.buildOrthonormalSpace(
        doubleArrayOf(
            0.002291833954053771,
            -0.0032832978474668087,
            -0.018126605131338475,
            0.020464207577545978,
            0.04474234946835247,
            -0.1010109208684198,
            -0.05680447688966647,
            0.4836109156822676,
            0.7819215932917276,
            0.36021846090626,
            -0.06413128980738568,
            -0.06490800354718843,
            0.01721337630080447,
            0.012015419283549173
        )
    )
    return Wavelet(
        name = "SYM${n}",
        minSize = 2,
        scalingDecompositionCoefficients = coefficients.scalingDecompositionCoefficients,
        waveletDecompositionCoefficients = coefficients.waveletDecompositionCoefficients,
        scalingReconstructionCoefficients = coefficients.scalingReconstructionCoefficients,
        waveletReconstructionCoefficients = coefficients.waveletReconstructionCoefficients
    )
}
