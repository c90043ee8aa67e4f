/*
 * Checks two rules that NIBP results rest on. First, SimpleNibpCalculator at 600 samples a second
 * fails on a cuff curve it can't read. Second, a list of results is summarised as each pressure's
 * rounded mean plus half its range. The native signal-processing library is loaded once for the
 * class, before any calculator runs.
 */
package vet.inpulse.coremonitor.signal_processing.nibp

import med.inpulse.signal_processing.SignalProcessing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin
import vet.inpulse.coremonitor.model.NibpCalculatorOutput
import vet.inpulse.coremonitor.model.NibpResultElement

/** The rules the NIBP result rests on, at the device's 600 Hz. */
class NibpCalculatorTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun load() = SignalProcessing.load()
    }

    private val calculator = SimpleNibpCalculator(600)

    @Test
    fun aCuffThatNeverDeflatesOrDeflatesTooFastGivesAFailedResult() {
        // no sample falls below 50 mmHg: no window to search the mean in
        assertTrue(calculator.calculateResult(List(20_000) { 100f }, 0, 1L) is NibpCalculatorOutput.Failed)
        // 5 s of deflation with a 2 Hz pulse: shorter than the 10 s theoretical envelope
        val fast = List(3_000) { i -> 140f - i * 8f / 600 + sin(2 * PI * 2 * i / 600).toFloat() }
        // 3000 samples at 600 Hz are 5 s, in which the pressure falls from 140 to 100 mmHg at 8
        // mmHg/s.
        assertTrue(calculator.calculateResult(fast, 0, 1L) is NibpCalculatorOutput.Failed)
    }

    @Test
    fun theRecordsPressuresAreTheRoundedMeanPlusHalfTheRange() {
        fun result(sys: Int, mean: Int, dia: Int) =
            NibpResultElement(0, dia, mean, sys, -1, -1, -1, -1, -1, -1, -1, -1, false, null)
        // Systolic: (120 + 131) / 2 = 125.5, rounded to 126, with a range of 11, so ± 6. Mean: 101
        // ± 1. Diastolic has no spread and prints without ±.
        val pressures = listOf(result(120, 100, 85), result(131, 102, 85)).calcMeanPressures()
        assertEquals("126 ± 6 mmHg", pressures.printSys())
        assertEquals("101 ± 1 mmHg", pressures.printMean())
        assertEquals("85 mmHg", pressures.printDia())
    }
}
