/*
 * Estimates the envelope of the last 16384 oscillometry samples with wavelets, and hands the work
 * to the simple calculator when too few lower peaks remain. The level 5 and 6 detail bands are
 * rebuilt, squared and compared with a triangular threshold to form a mask. Masked peaks of the
 * positive and negative half-waves are interpolated, summed in magnitude and smoothed. Only the
 * last window of envelope and roughEnvelope is overwritten.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

import med.inpulse.signal.Peak
import med.inpulse.signal.copy
import med.inpulse.signal.findPeaks
import med.inpulse.signal.l2normalize
import med.inpulse.signal.linearInterpolate
import med.inpulse.signal.movavg
import med.inpulse.signal.toLocPeaks
import med.inpulse.signal.wavelet.decomposeCompact
import med.inpulse.signal.wavelet.idwt
import med.inpulse.signal.wavelet.symlet
import vet.inpulse.coremonitor.model.NibpOscillometryData
import med.inpulse.signal.ratioFilter
import kotlin.math.abs
import kotlin.math.pow

/**
 * @constructor Create new instance of [WaveletNibpCalculator].
 */
class WaveletNibpCalculator(samplingFrequency: Int, private val simpleNibpCalculator: SimpleNibpCalculator) :
    NibpCalculator(samplingFrequency) {

    override fun NibpOscillometryData.calculateEnvelopes() {
        // oscillometry and envelope must each hold at least this many samples, or the offsets
        // below go negative and indexing fails.
        val windowSize = 16384

        val segment = DoubleArray(windowSize) // last window of the oscillometry signal
        val waveletTemp1 = DoubleArray(windowSize)
        val waveletTemp2 = DoubleArray(windowSize)
        val waveletTemp3 = DoubleArray(windowSize)
        val workspace = DoubleArray(windowSize) // idwt scratch, later the sample index axis

        val linearInterpolationX = doubleArrayOf(0.0, windowSize / 2.0, windowSize - 1.0)
        val linearInterpolationY = doubleArrayOf(0.0, 0.8e-6, 0.0)

        val oscillometryOffset = oscillometry.size - windowSize
        for (i in 0 until windowSize)
            segment[i] = oscillometry[i + oscillometryOffset].toDouble()

        // Scaled in place to unit L2 norm, so the fixed thresholds below apply whatever the raw
        // signal amplitude.
        l2normalize(segment, segment)

        val wavelet = symlet(7)

        val waveletResultRange =
            decomposeCompact(wavelet, segment, 0, 1, waveletTemp1, 0, 1, windowSize, 8)

        // The target arrays start as zeros, so each holds only one detail band's coefficients
        // before reconstruction.
        copy(waveletTemp1, waveletResultRange.d(6), waveletTemp2, waveletResultRange.d(6))
        copy(waveletTemp1, waveletResultRange.d(5), waveletTemp3, waveletResultRange.d(5))
        idwt(wavelet, waveletTemp2, 0, 1, waveletTemp1, 0, 1, windowSize, 6, workspace)

        idwt(wavelet, waveletTemp3, 0, 1, waveletTemp2, 0, 1, windowSize, 5, workspace)

        for (i in 0 until windowSize)
            waveletTemp3[i] = (waveletTemp1[i] + waveletTemp2[i]).pow(2)

        val peaks = waveletTemp3.findPeaks(minDistance = 256).sortedBy { it.index }

        for (i in 0 until windowSize)
            workspace[i] = i.toDouble()
        // The threshold is a triangle: 0 at sample 0, 0.8e-6 at sample 8192 and 0 again at 16383,
        // so 0.4e-6 at sample 4096.
        linearInterpolate(linearInterpolationX, linearInterpolationY, workspace, waveletTemp1)

        var (px, py) = peaks.toLocPeaks()
        linearInterpolate(px, py, workspace, waveletTemp2)

        // temp2 - огибающая по пикам sqr(cd6(x)+cd5(x))
        // temp1 - пороговая кривая

        // 1 - если temp2 <= temp1, 0 - в противном случае
        for (i in 0 until windowSize)
            waveletTemp3[i] = if (waveletTemp2[i] > waveletTemp1[i]) 0.0 else 1.0


        // пики нижней огибающей
        for (i in 0 until windowSize) {
            val value = segment[i]
            // Negative samples are zeroed so that only the positive half-wave produces these
            // peaks.
            waveletTemp1[i] = if (value >= 0.0) value else 0.0
        }

        val bottomPeaks = waveletTemp1.findPeaks(2.0e-6, 200, inverted = false)
            .sortedBy { it.index }

        // Only peaks inside the mask with a nonzero value reach ratioFilter, which selects among
        // them by peak value using the bounds 0.5 and 1.7.
        val bottomFiltered = ratioFilter(
            bottomPeaks.filter { waveletTemp3[it.index] > 0 && it.value != 0.0 },
            0.5, 1.7
        ) { p: Peak -> p.value }.toMutableList()
        // Zero anchors at both window ends let the interpolation cover every sample, and adding
        // them after filtering means they are never removed.
        bottomFiltered.add(Peak(0, 0.0))
        bottomFiltered.add(Peak(windowSize - 1, 0.0))

        bottomFiltered.sortedBy { it.index }.toLocPeaks().also { (locPx, locPy) ->
            px = locPx; py = locPy
        }

        // The two anchors count here, so fewer than eight real peaks switch to the simple
        // calculator, which fills both envelope arrays itself.
        if (px.size < 10) {
            with(simpleNibpCalculator) { this@calculateEnvelopes.calculateEnvelopes() }
            return
        }

        for (i in 0 until windowSize) {
            val value = segment[i]
            waveletTemp1[i] = if (value <= 0.0) value else 0.0
        }

        val topPeaks = waveletTemp1.findPeaks(minDistance = 200, inverted = true)
            .sortedBy { it.index }
        val filteredTopPeaks = ratioFilter(
            topPeaks.filter { waveletTemp3[it.index] > 0 && it.value != 0.0 },
            0.5, 1.7
        ) { p: Peak -> p.value }.toMutableList()
        filteredTopPeaks.add(Peak(0, 0.0))
        filteredTopPeaks.add(Peak(windowSize - 1, 0.0))

        val (px2, py2) = filteredTopPeaks.sortedBy { it.index }.toLocPeaks()

        linearInterpolate(px, py, workspace, waveletTemp1)
        linearInterpolate(px2, py2, workspace, waveletTemp2)

        for (i in 0 until windowSize)
            // Lower-half values are never positive, so abs turns both curves into magnitudes and
            // their sum spans peak to peak.
            waveletTemp3[i] = abs(waveletTemp1[i]) + abs(waveletTemp2[i])

        // A 600-sample moving average smooths the sum into the final envelope in waveletTemp1.
        movavg(waveletTemp3, 0, 1, waveletTemp1, 0, 1, windowSize, 600)

        // Entries before this offset keep their earlier values, and both arrays receive identical
        // data.
        val envelopeDataOffset = envelope.size - windowSize
        repeat(windowSize) {
            envelope[envelopeDataOffset + it] = waveletTemp1[it].toFloat()
            roughEnvelope[envelopeDataOffset + it] = waveletTemp1[it].toFloat()
        }
    }
}
