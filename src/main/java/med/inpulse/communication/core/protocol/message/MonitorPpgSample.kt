/*
 * Models one PPG sample in two layouts; V1 carries a status and a state that may be null.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.PpgSampleStatus
import med.inpulse.communication.core.device.data.PpgState

sealed class MonitorPpgSample {
    data class V1(
        val status: PpgSampleStatus,
        val red: Int,
        val infraRed: Int,
        val state : PpgState?
    ) : MonitorPpgSample()
    /**
     * V2 drops the status, adds two light readings and requires a state.
     */
    data class V2(
        val red : Int,
        val infraRed : Int,
        val redLight : Int,
        val infraRedLight : Int,
        val state : PpgState
    ) : MonitorPpgSample()
}
