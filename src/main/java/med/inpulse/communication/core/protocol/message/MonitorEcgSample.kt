/*
 * Holds one ECG sample: a lead-off byte plus three lead values.
 */
package med.inpulse.communication.core.protocol.message

data class MonitorEcgSample(
    val leadOff : Byte,
    val lead1 : Int,
    val lead2 : Int,
    val lead3 : Int
)
