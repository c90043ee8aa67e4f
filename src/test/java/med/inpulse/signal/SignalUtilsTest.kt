/*
 * Tests the signal helpers on exact synthetic data: peak finding on half-sine pulses,
 * least-squares slope and parabola fits, and the length of a Vec3.
 */
package med.inpulse.signal

import med.inpulse.signal.linalg.Vec3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin

class SignalUtilsTest {

    /** Half-sine pulses of height 1..5, one every 50 samples, on a zero baseline. */
    private fun pulseTrain(): DoubleArray = DoubleArray(250) { i ->
        val phase = i % 50
        // Each pulse spans 20 samples and tops at phase 10, where sin(pi / 2) = 1. Pulse k,
        // counting from 0, therefore peaks at index 50k + 10 with height k + 1.
        if (phase < 20) (i / 50 + 1) * sin(PI * phase / 20) else 0.0
    }

    @Test
    fun findPeaksFindsEachPulseOfATrain() {
        // minPeakHeight 0.5 keeps only the five tops. Sorting means the test does not depend on
        // the order findPeaks returns them.
        val peaks = findPeaks(pulseTrain(), minPeakHeight = 0.5).sortedBy { it.index }
        assertEquals(listOf(10, 60, 110, 160, 210), peaks.map { it.index })
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0, 5.0), peaks.map { it.value })
    }

    @Test
    fun findPeaksRefusesNegativeDataUnlessDoubleSided() {
        // one pulse up at 10, one down at 60
        val signal = DoubleArray(100) { i -> if (i % 50 < 20) (if (i < 50) 1 else -1) * sin(PI * (i % 50) / 20) else 0.0 }
        // Without doubleSided, the negative samples make findPeaks throw.
        assertThrows(IllegalArgumentException::class.java) { findPeaks(signal) }
        // doubleSided also finds the downward pulse at index 60.
        assertEquals(listOf(10, 60), findPeaks(signal, minPeakHeight = 0.5, doubleSided = true).map { it.index }.sorted())
    }

    @Test
    fun leastSquaresFitRecoversTheSlopeOfALine() {
        val xs = (1..10).map { it.toDouble() }
        // The data are exactly y = 2.5x, so only rounding error, within 1e-9, is allowed.
        assertEquals(2.5, leastSquaresFit(xs.asSequence(), xs.map { 2.5 * it }.asSequence()), 1e-9)
    }

    @Test
    fun secondOrderPolyFitRecoversAParabola() {
        val xs = (-5..5).map { it.toDouble() }
        // Eleven exact points from y = 2x² - 3x + 1, so the fit must give a = 2, b = -3 and c = 1.
        val poly = secondOrderPolyFit(xs.asSequence(), xs.map { 2 * it * it - 3 * it + 1 }.asSequence())
        assertEquals(2.0, poly.a, 1e-9)
        assertEquals(-3.0, poly.b, 1e-9)
        assertEquals(1.0, poly.c, 1e-9)
    }

    @Test
    fun vectorLengthIsEuclidean() {
        // sqrt(9 + 16 + 144) = sqrt(169) = 13.
        assertEquals(13.0, Vec3(3.0, 4.0, 12.0).length, 1e-12)
    }
}
