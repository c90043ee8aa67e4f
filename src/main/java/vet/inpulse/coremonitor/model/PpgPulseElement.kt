/*
 * Records a single PPG pulse by its timestamp alone, typed as PPG_PULSE.
 */
package vet.inpulse.coremonitor.model

@Deprecated("This type is associated with the SQL RecordData. Use Streams instead - PpgPulseSample")
data class PpgPulseElement (
    override val timestamp: Long,
) : RecordDataElement() {

    override fun type() = RecordDataType.PPG_PULSE
}
