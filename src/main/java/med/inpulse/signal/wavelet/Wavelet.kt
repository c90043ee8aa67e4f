/*
 * Performs one level of a periodic discrete wavelet transform and its inverse on a strided slice
 * of a double array. forwardStep writes approximations to the first half of the slice and details
 * to the second, and inverseStep reads that layout back. Both wrap indices by masking with length
 * - 1, so length must be a power of two, and both need a workspace of at least length entries.
 */
package med.inpulse.signal.wavelet

data class Wavelet(
    val name: String,
    val minSize: Int,
    val scalingDecompositionCoefficients: DoubleArray,
    val waveletDecompositionCoefficients: DoubleArray,
    val scalingReconstructionCoefficients: DoubleArray,
    val waveletReconstructionCoefficients: DoubleArray,
    val offset: Int = 0
) {

    /**
     * Zeroes count entries of src starting at startIndex and spaced indexStep apart; both steps
     * call it with start 0 and step 1 to reset the workspace.
     */
    private fun clearArray(
        src: DoubleArray,
        startIndex: Int,
        indexStep: Int,
        count: Int
    ) {
        repeat(count) { i ->
            src[i * indexStep + startIndex] = 0.0
        }
    }

    // offset is not part of equality or the hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as Wavelet

        if (name != other.name) return false
        if (minSize != other.minSize) return false
        if (!scalingDecompositionCoefficients.contentEquals(other.scalingDecompositionCoefficients)) return false
        if (!waveletDecompositionCoefficients.contentEquals(other.waveletDecompositionCoefficients)) return false
        if (!scalingReconstructionCoefficients.contentEquals(other.scalingReconstructionCoefficients)) return false
        if (!waveletReconstructionCoefficients.contentEquals(other.waveletReconstructionCoefficients)) return false

        return true
    }

    /**
     * Hashes the same six fields that equals compares, arrays by content, so wavelets that are
     * equal produce the same hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + minSize
        result = 31 * result + scalingDecompositionCoefficients.contentHashCode()
        result = 31 * result + waveletDecompositionCoefficients.contentHashCode()
        result = 31 * result + scalingReconstructionCoefficients.contentHashCode()
        result = 31 * result + waveletReconstructionCoefficients.contentHashCode()
        return result
    }

    fun forwardStep(
        src: DoubleArray,
        srcOffset: Int,
        srcStride: Int,
        dest: DoubleArray,
        destOffset: Int,
        destStride: Int,
        length: Int,
        workspace: DoubleArray
    ) {
        // Outputs are accumulated with +=, so leftovers from an earlier call must be zeroed first.
        clearArray(workspace, 0, 1, length)

        // The base is a multiple of length minus offset, so after masking each index equals (i + y
        // - offset) mod length; for example, Haar with length 8, offset 1 and y 0 reads sample 7,
        // then sample 0.
        val scalingIndexBase = scalingDecompositionCoefficients.size * length - offset
        val sizeDiff = length - 1
        val halfSize = length shr 1

        for (y in 0 until length step 2) {
            val scalingIndexBuf = y + scalingIndexBase
            var outA = 0.0
            var outB = 0.0
            for (i in scalingDecompositionCoefficients.indices) {
                // indices wrap around by masking with length - 1
                val index = (i + scalingIndexBuf) and sizeDiff
                outA += scalingDecompositionCoefficients[i] * src[srcOffset + index * srcStride]
                outB += waveletDecompositionCoefficients[i] * src[srcOffset + index * srcStride]
            }
            // Pair y yields approximation y/2 and detail y/2 + length/2; with length 8, y 6 writes
            // workspace 3 and 7.
            workspace[y shr 1] += outA
            workspace[(y shr 1) + halfSize] += outB
        }
        // Results reach dest only after every read of src, so src and dest may be the same slice.
        repeat(length) { i ->
            dest[destOffset + i * destStride] = workspace[i]
        }
    }

    fun inverseStep(
        src: DoubleArray,
        srcOffset: Int,
        srcStride: Int,
        dest: DoubleArray,
        destOffset: Int,
        destStride: Int,
        length: Int,
        workspace: DoubleArray
    ) {
        clearArray(workspace, 0, 1, length)

        val scalingIndexBase = scalingDecompositionCoefficients.size * length - offset
        val sizeDiff = length - 1
        val halfSize = length shr 1

        for (y in 0 until length step 2) {
            // Each pair takes its approximation from the first half and its detail from the
            // second, mirroring where forwardStep stored them.
            val outA = src[srcOffset + (y shr 1) * srcStride]
            val outB = src[srcOffset + ((y shr 1) + halfSize) * srcStride]
            val scalingIndexBuf = y + scalingIndexBase
            for (i in scalingReconstructionCoefficients.indices) {
                val index = (i + scalingIndexBuf) and sizeDiff
                // Contributions are scattered back to the same wrapped positions forwardStep read
                // for pair y, and overlapping windows add up in workspace.
                workspace[index] += outA * scalingReconstructionCoefficients[i] +
                    outB * waveletReconstructionCoefficients[i]
            }
        }
        repeat(length) { i ->
            dest[destOffset + i * destStride] = workspace[i]
        }
    }

    companion object {

        fun buildOrthonormalSpace(scalingDecompositionCoefficients: DoubleArray): WaveletCoefficients {
            val waveletDecompositionCoefficients = DoubleArray(scalingDecompositionCoefficients.size)
            val scalingReconstructionCoefficients = DoubleArray(scalingDecompositionCoefficients.size)
            val waveletReconstructionCoefficients = DoubleArray(scalingDecompositionCoefficients.size)

            // wavelet filter: reversed scaling filter with alternating signs
            for (i in scalingDecompositionCoefficients.indices) {
                val value = scalingDecompositionCoefficients[scalingDecompositionCoefficients.size - 1 - i]
                // Element i of the wavelet filter is the scaling filter read from the end, negated
                // at odd i; Haar's [h, h] gives [h, -h].
                waveletDecompositionCoefficients[i] = if (i % 2 == 0) value else -value
            }

            for (i in waveletDecompositionCoefficients.indices) {
                scalingReconstructionCoefficients[i] = scalingDecompositionCoefficients[i]
                waveletReconstructionCoefficients[i] = waveletDecompositionCoefficients[i]
            }

            return WaveletCoefficients(
                scalingDecompositionCoefficients,
                waveletDecompositionCoefficients,
                scalingReconstructionCoefficients,
                waveletReconstructionCoefficients
            )
        }
    }
}
