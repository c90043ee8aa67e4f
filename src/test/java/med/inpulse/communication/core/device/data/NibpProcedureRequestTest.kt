/*
 * Checks that NibpProcedureRequest.valid accepts the ends of each value's range and rejects a
 * value one step past either end.
 */
package med.inpulse.communication.core.device.data

import org.junit.Assert.assertEquals
import org.junit.Test

class NibpProcedureRequestTest {
    @Test
    fun validKeepsEachValueInTheDevicesRange() {
        val valid = { r: NibpProcedureRequest -> r.valid() }
        // Every value sits at the top of its range.
        assertEquals(true, valid(NibpProcedureRequest(320, 20, 100, 15, 20, 0f, 0f, 0f)))
        // Every value sits at the bottom of its range: slope 3 and minimumCurrent 5, the rest 0.
        assertEquals(true, valid(NibpProcedureRequest(0, 3, 0, 5, 0, 0f, 0f, 0f)))
        // create(250, 8) is valid, so each copy below breaks one field only, and a failure names
        // that field's bound.
        val base = NibpProcedureRequest.create(250, 8)
        listOf(
            base.copy(maxPressure = 321), base.copy(slope = 2), base.copy(slope = 21), base.copy(finalCuffPressure = 101),
            base.copy(minimumCurrent = 4), base.copy(minimumCurrent = 16), base.copy(noCuffTime = 21),
        ).forEach { assertEquals(it.toString(), false, valid(it)) }
    }
}
