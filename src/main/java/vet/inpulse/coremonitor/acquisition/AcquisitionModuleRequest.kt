/*
 * Flags which of ECG, PPG, temperature and NIBP an acquisition requests.
 */
package vet.inpulse.coremonitor.acquisition

data class AcquisitionModuleRequest(
    val ecg: Boolean,
    val ppg: Boolean,
    val temperature: Boolean,
    val nibp: Boolean,
)
