/*
 * Lists the three sensor states a PPG diagnosis can report.
 */
package med.inpulse.communication.core.device.data

/**
 * Condition of the PPG sensor as read from a [PpgDiagnosis].
 */
enum class PpgDiagnosisStatus {
    NORMAL,
    CABLE_DISCONNECTED,
    MALFUNCTION,
}
