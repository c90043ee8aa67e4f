/*
 * Holds four coefficient arrays: scaling and wavelet filters for decomposition and for
 * reconstruction. A data class would compare and hash arrays by reference, so equals and hashCode
 * are overridden to use array contents.
 */
package med.inpulse.signal.wavelet

data class WaveletCoefficients(
    val scalingDecompositionCoefficients: DoubleArray,
    val waveletDecompositionCoefficients: DoubleArray,
    val scalingReconstructionCoefficients: DoubleArray,
    val waveletReconstructionCoefficients: DoubleArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance of a subclass never equals a plain
        // instance, even with identical arrays.
        if (other == null || this::class != other::class) return false
        other as WaveletCoefficients
        if (!scalingDecompositionCoefficients.contentEquals(other.scalingDecompositionCoefficients)) return false
        if (!waveletDecompositionCoefficients.contentEquals(other.waveletDecompositionCoefficients)) return false
        if (!scalingReconstructionCoefficients.contentEquals(other.scalingReconstructionCoefficients)) return false
        if (!waveletReconstructionCoefficients.contentEquals(other.waveletReconstructionCoefficients)) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the four content hashes with the factor 31, so instances that are equal by content
        // always get the same hash.
        var result = scalingDecompositionCoefficients.contentHashCode()
        result = 31 * result + waveletDecompositionCoefficients.contentHashCode()
        result = 31 * result + scalingReconstructionCoefficients.contentHashCode()
        result = 31 * result + waveletReconstructionCoefficients.contentHashCode()
        return result
    }
}
