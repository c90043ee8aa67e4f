/*
 * Defines the Haar wavelet in a plain form and a centered form with offset 1, each built lazily on
 * first access from the two-tap filter whose taps are one over the square root of two.
 */
package med.inpulse.signal.wavelet

import kotlin.math.sqrt

val Haar by lazy {
    val coefficients = haarCoefficients
    Wavelet(
        name = "Haar",
        minSize = 2,
        scalingDecompositionCoefficients = coefficients.scalingDecompositionCoefficients,
        waveletDecompositionCoefficients = coefficients.waveletDecompositionCoefficients,
        scalingReconstructionCoefficients = coefficients.scalingReconstructionCoefficients,
        waveletReconstructionCoefficients = coefficients.waveletReconstructionCoefficients
    )
}

val HaarCentered by lazy {
    val coefficients = haarCoefficients
    Wavelet(
        name = "Haar Centered",
        minSize = 2,
        scalingDecompositionCoefficients = coefficients.scalingDecompositionCoefficients,
        waveletDecompositionCoefficients = coefficients.waveletDecompositionCoefficients,
        scalingReconstructionCoefficients = coefficients.scalingReconstructionCoefficients,
        waveletReconstructionCoefficients = coefficients.waveletReconstructionCoefficients,
        offset = 1
    )
}

/**
 * A getter, not a stored value, so each read calls buildOrthonormalSpace anew and the two wavelets
 * get separate arrays; the derived wavelet filter is [h, -h] for tap h.
 */
private val haarCoefficients: WaveletCoefficients
    get() = Wavelet.buildOrthonormalSpace(
        doubleArrayOf(
            1 / sqrt(2.0),
            1 / sqrt(2.0)
        )
    )
