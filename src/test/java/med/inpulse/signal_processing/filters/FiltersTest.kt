/*
 * Checks the IIR designs as they run in CombinedFilter chains at 600 Hz. Each test wraps
 * coefficient sets from IIR in SimpleFilters added in order, then passes samples through
 * filterData one at a time or a whole array through filtFilt, measures the output and frees the
 * chain. Tone amplitudes are read from sample FS on, so the first second of start-up response is
 * left out. SignalProcessing.load() runs once before any filter is made.
 */
package med.inpulse.signal_processing.filters

import med.inpulse.signal_processing.SignalProcessing
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/** The filters as the blood-pressure path joins them: IIR designs -> SimpleFilter -> CombinedFilter, at 600 Hz. */
class FiltersTest {

    companion object {
        /**
         * Sample rate in Hz; every design, the test sines and amplitude all use it, so 300 Hz is
         * the Nyquist limit.
         */
        const val FS = 600

        @BeforeClass
        @JvmStatic
        fun load() = SignalProcessing.load()
    }

    private val iir = IIR()

    private fun sine(hz: Double, n: Int) = FloatArray(n) { sin(2 * PI * hz * it / FS).toFloat() }

    private fun FloatArray.plus(other: FloatArray) = FloatArray(size) { this[it] + other[it] }

    /** Amplitude of the hz component over samples [from, size), a whole number of its periods long. */
    private fun FloatArray.amplitude(hz: Double, from: Int): Double {
        // Correlates the samples with a cosine and a sine at hz. For a unit sine over whole
        // periods, re sums to about 0 and im to half the sample count, so 2 * hypot / count gives
        // 1.
        var re = 0.0
        var im = 0.0
        for (i in from until size) {
            re += this[i] * cos(2 * PI * hz * i / FS)
            im += this[i] * sin(2 * PI * hz * i / FS)
        }
        return 2 * hypot(re, im) / (size - from)
    }

    private fun chain(vararg stages: FilterCoefficients) = CombinedFilter(FS).also { filter ->
        stages.forEach { filter.add(SimpleFilter(FS, it), IIRType.SIMPLE) }
    }

    /**
     * Samples go in one at a time and in order, so the chain's state carries from each sample to
     * the next as in the live path.
     */
    private fun CombinedFilter.run(input: FloatArray) = FloatArray(input.size) { filterData(input[it]) }

    @Test
    fun lowPassKeepsOneHertzAndRemovesFiftyHertz() {
        // the live cuff filter's low-pass stage (configureOnlineNibpFilter), sample by sample
        val filter = chain(iir.Butter(2, 10f, 0f, FS, IIRType.LOW_PASS))
        val out = filter.run(sine(1.0, 3 * FS).plus(sine(50.0, 3 * FS)))
        filter.free()
        // Measured over the last 2 s, which hold 2 whole periods of 1 Hz and 100 of 50 Hz.
        assertEquals(1.0, out.amplitude(1.0, FS), 0.01)
        assertTrue(out.amplitude(50.0, FS) < 0.05)
    }

    @Test
    fun notchesRemoveMainsAndItsHarmonic() {
        // the live cuff filter's notches at the utility frequency and twice it
        val filter = chain(iir.Notch(60, FS, 10), iir.Notch(120, FS, 10))
        val out = filter.run(sine(5.0, 2 * FS).plus(sine(60.0, 2 * FS)).plus(sine(120.0, 2 * FS)))
        filter.free()
        assertEquals(1.0, out.amplitude(5.0, FS), 0.01)
        assertTrue(out.amplitude(60.0, FS) < 0.01)
        assertTrue(out.amplitude(120.0, FS) < 0.01)
    }

    @Test
    fun filtFiltLeavesNoPhaseShift() {
        // the oscillometric curve of NibpCalculator: a 5 Hz pulse on a cuff deflating from 150 to 50 mmHg
        val n = 6 * FS
        val pulse = sine(5.0, n)
        val cuff = FloatArray(n) { 150f - 100f * it / n + pulse[it] }
        val filter = chain(
            iir.Notch(60, FS, 10),
            iir.Butter(2, 1.5f, 0f, FS, IIRType.HIGH_PASS),
            iir.Butter(2, 20f, 0f, FS, IIRType.LOW_PASS),
        )
        val out = FloatArray(n)
        filter.filtFilt(cuff, 0, out, cuff.size, 0) // as filtFiltSignal calls it
        filter.free()
        // The first and last second are skipped, where the forward and backward passes still start
        // from rest.
        for (i in FS until n - FS) assertEquals("sample $i", pulse[i], out[i], 0.03f)
    }

    @Test
    fun resetFiltersAsIfNew() {
        // the live filter is reset on each pressure peak
        val input = FloatArray(FS) { 100f + sin(2 * PI * 3 * it / FS).toFloat() }
        // The input sits on an offset of 100, so the chain's state after a run is far from rest; a
        // reset that kept any of it would change the second output.
        val filter = chain(iir.Butter(2, 1.5f, 0f, FS, IIRType.HIGH_PASS), iir.Butter(2, 10f, 0f, FS, IIRType.LOW_PASS))
        val first = filter.run(input)
        filter.reset()
        assertArrayEquals(first, filter.run(input), 0f)
        filter.free()
    }

    @Test
    fun designsOutsideTheirRangeGiveNoCoefficients() {
        assertNull(iir.Butter(2, 300f, 0f, FS, IIRType.LOW_PASS)) // at Nyquist
        assertNull(iir.Butter(0, 10f, 0f, FS, IIRType.LOW_PASS))
        assertNull(iir.Butter(2, 10f, 0f, FS, IIRType.SIMPLE)) // not a band
        assertNull(iir.Notch(300, FS, 10))
    }
}
