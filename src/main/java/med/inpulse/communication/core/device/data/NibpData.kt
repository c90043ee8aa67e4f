/*
 * Holds one blood pressure sample with its id, status and timestamp. The filter and control values
 * default to null.
 */
package med.inpulse.communication.core.device.data

data class NibpData(
    val sampleId: Int,
    val bloodPressure: Float,
    val status: NibpStatus,
    val timestamp: Long,
    val filter1: Float? = null,
    val filter2: Float? = null,
    val control: Float? = null,
)
