/*
 * Mutable NIBP sample; filter1, filter2 and control default to null when absent.
 */
package med.inpulse.communication.core.protocol.message

import med.inpulse.communication.core.device.data.NibpStatus

data class NibpModuleSample(
    var bloodPressure: Float,
    var status: NibpStatus,
    var filter1: Float? = null,
    var filter2: Float? = null,
    var control: Float? = null
)
