package med.inpulse.signal.wavelet

import med.inpulse.signal.binaryLog
import med.inpulse.signal.isBinary
import med.inpulse.signal.copy
import med.inpulse.signal.requireBinaryAndGetMaxLevel

/**
 * Perform a multi level discrete wavelet transform on the array
 */
fun decompose(wavelet: Wavelet, data: DoubleArray, levels: Int): Array<DoubleArray> {
    val maxLevel = binaryLog(data.size)
    require(maxLevel >= levels) { "levels must not exceed $maxLevel max levels for this array" }
    // One row per level from 0 to levels, each as long as the input; row 0 is a plain copy since
    // dwt at level 0 only copies. Only rows up to levels are computed and returned.
    val decomposition = Array(levels + 1) { DoubleArray(0) }
    for(i in decomposition.indices) decomposition[i] = DoubleArray(data.size)
    val workspace = DoubleArray(data.size)
    for(level in 0..levels) {
        dwt(wavelet, data, 0, 1, decomposition[level], 0, 1, data.size, level, workspace)
    }
    return decomposition
}

/**
 * Compute the complete discrete wavelet transoform
 */
fun decompose(wavelet: Wavelet, data: DoubleArray): Array<DoubleArray> {
    val maxLevel = binaryLog(data.size)
    return decompose(wavelet, data, maxLevel)
}

/**
 * Perform a multi level discrete wavelet transform on the array and store resulting coefficients in a compact form in [dest]
 * @param data the array to transform
 * @param srcOffset the start index to start from in data
 * @param srcStride the index stride to travese src
 * @param dest output array to hold the coefficients
 * @param destOffset the index offset on dest to start writing to
 * @param destStride the index stride to travese dest
 * @param length the length from src to read from and write to
 * @return a [CoefficientRanges] holding the [IntProgression] ranges occupied by varaious levels of coefficients
 */
fun decomposeCompact(wavelet: Wavelet, data: DoubleArray, srcOffset: Int, srcStride: Int, dest: DoubleArray, destOffset: Int, destStride: Int, length: Int): CoefficientRanges {
    val maxLevel = binaryLog(length)
    return decomposeCompact(wavelet, data, srcOffset, srcStride, dest, destOffset, destStride, length, maxLevel)
}

/**
 * Perform a multi level discrete wavelet transform on the array and store resulting coefficients in a compact form in [dest]
 * @param data the array to transform
 * @param srcOffset the start index to start from in data
 * @param srcStride the index stride to travese src
 * @param dest output array to hold the coefficients
 * @param destOffset the index offset on dest to start writing to
 * @param destStride the index stride to travese dest
 * @param length the length from src to read from and write to
 * @param level the level to iterate until
 * @return a [CoefficientRanges] holding the [IntProgression] ranges occupied by varaious levels of coefficients
 */
fun decomposeCompact(wavelet: Wavelet, data: DoubleArray, srcOffset: Int, srcStride: Int, dest: DoubleArray, destOffset: Int, destStride: Int, length: Int, level: Int): CoefficientRanges {
    require(isBinary(length)) { "length must be power of 2" }
    require(level <= binaryLog(length)) { "level requested exceeds maximum level" }
    // The transform then runs in place on dest, so the source is copied first and data itself is
    // never modified.
    copy(data, srcOffset, srcStride, dest, destOffset, destStride, length)
    var segmentLength = length
    val workspace = DoubleArray(segmentLength)
    val coefficients = arrayOfNulls<IntProgression>(level + 1)
    var coefficientLength = segmentLength shr 1
    for(l in 1..level) {
        dwt(wavelet, dest, destOffset, destStride, dest, destOffset, destStride, segmentLength, level = 1, workspace = workspace)
        // Level l's detail coefficients occupy the upper half of the current segment, stored in
        // reverse so index level is the first, finest split. With length 8, level 3: index 3 gets
        // positions 4..7, index 2 gets 2..3, index 1 gets 1.
        coefficients[level + 1 - l] = (destOffset + destStride * coefficientLength until destOffset + destStride * (coefficientLength shl 1)) step destStride
        segmentLength = segmentLength shr 1
        coefficientLength = segmentLength shr 1
    }
    // the remaining scaling coefficients
    coefficients[0] = (destOffset + destStride * 0 until destOffset + destStride * segmentLength) step destStride
    return CoefficientRanges(coefficients.requireNoNulls())
}


/**
 * Perform a subtransform on the array [data] of length [length]. The treansform is computed in place on [dest] which is allowed to be the same array as [data]
 * @param level the amount of sub transforms to apply. 1 for a single transform, 0 performs a copy
 */
fun dwt(
    wavelet: Wavelet, data: DoubleArray, srcOffset: Int, srcStride: Int,
    dest: DoubleArray, destOffset: Int, destStride: Int,
    length: Int, level: Int, workspace: DoubleArray? = null
) {
    requireBinaryAndGetMaxLevel(length, level)
    if(length < 2) return // nothing to do
    if(level == 0) {
        repeat(length) { idx ->
            dest[destOffset + idx * destStride] = data[srcOffset + idx * srcStride]
        }
        return
    }
    val ws = if (workspace != null) {
        require(workspace.size >= length)
        workspace
    } else DoubleArray(length)
    var l = 1
    var coefficientLength = length

    wavelet.forwardStep(data, srcOffset, srcStride, dest, destOffset, destStride, length, ws)
    coefficientLength = coefficientLength shr 1
    // Stops early once the coarse segment would shrink below 2, so a level larger than the length
    // allows just runs out of halvings.
    while (l < level && coefficientLength >= 2) {
        wavelet.forwardStep(dest, destOffset, destStride, dest, destOffset, destStride, coefficientLength, ws)
        coefficientLength = coefficientLength shr 1
        ++l
    }
}

/**
 * Perform an inverse subtransform on the array [data] of length [length]. The treansform is computed in place on [dest] which is allowed to be the same array as [data]
 * @param level the amount of sub transforms to revert. 1 for a single transform, 0 performs a copy
 */
fun idwt(
    wavelet: Wavelet, data: DoubleArray, srcOffset: Int, srcStride: Int,
    dest: DoubleArray, destOffset: Int, destStride: Int,
    length: Int, level: Int, workspace: DoubleArray? = null
) {
    val maxLevel = requireBinaryAndGetMaxLevel(length, level)
    if(length < 2) return // nothing to do
    if(level == 0) {
        repeat(length) { idx ->
            dest[destOffset + idx * destStride] = data[srcOffset + idx * srcStride]
        }
        return
    }
    // Start at the coarsest segment still transformed: 2 shl (maxLevel - level). For length 16 and
    // level 2 this gives 4, then steps at 4, 8, 16.
    var coefficientLength = 2
    repeat(maxLevel - level) { coefficientLength = coefficientLength shl 1 }
    val ws = if (workspace != null) {
        require(workspace.size >= length)
        workspace
    } else DoubleArray(length)

    // The first step reads from data; later steps work in place on dest, so data and dest may be
    // the same array.
    wavelet.inverseStep(data, srcOffset, srcStride, dest, destOffset, destStride, coefficientLength, ws)
    coefficientLength = coefficientLength shl 1
    // Each inverse step doubles the reconstructed segment until it covers the full length.
    while (coefficientLength <= length) {
        wavelet.inverseStep(dest, destOffset, destStride, dest, destOffset, destStride, coefficientLength, ws)
        coefficientLength = coefficientLength shl 1
    }
}

/**
 * Compute the recomposition of the signal aggregating [level] levels of coefficients from the [decomposition] array
 */
fun recompose(wavelet: Wavelet, decomposition: Array<DoubleArray>, level: Int = 1): DoubleArray {
    require(decomposition.size > level) { "decomposition must have size > level" }
    val len = decomposition[0].size
    val recomp = DoubleArray(len)
    // Inverts every level stored in that row, so the result has the same length as row 0.
    idwt(wavelet, decomposition[level], 0, 1, recomp, 0, 1, len, level)
    return recomp
}
