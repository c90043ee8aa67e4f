/*
 * One ECG sample; its constructor is internal, while copy stays public.
 */
package med.inpulse.communication.core.device.data

@ExposedCopyVisibility
data class EcgData internal constructor(
    val sampleId: Int,
    val leads: EcgLeadData,
    val leadOffs: EcgLeadOff,
    val timestamp: DeviceTimestamp,
)
