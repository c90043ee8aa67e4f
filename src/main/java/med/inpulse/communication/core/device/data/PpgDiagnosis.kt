/*
 * Turns PPG front-end fault flags into one status; open-circuit flags take priority over alarm
 * flags.
 */
package med.inpulse.communication.core.device.data

data class PpgDiagnosis(
    val PD_ALM: Boolean,
    val LED_ALM: Boolean,
    val LED1OPEN: Boolean,
    val LED2OPEN: Boolean,
    val LEDSC: Boolean,
    val OUTPSHGND: Boolean,
    val OUTNSHGND: Boolean,
    val PDOC: Boolean,
    val PDSC: Boolean,
    val INNSCGND: Boolean,
    val INPSCGND: Boolean,
    val INNSCLED: Boolean,
    val INPSCLED: Boolean
) {


    fun getStatus(): PpgDiagnosisStatus {
        // An open LED or photodiode line means CABLE_DISCONNECTED, even when alarm flags are also
        // set.
        if (LED1OPEN || LED2OPEN || PDOC) return PpgDiagnosisStatus.CABLE_DISCONNECTED
        // With no open line, either alarm gives MALFUNCTION; otherwise NORMAL.
        return if (PD_ALM || LED_ALM) PpgDiagnosisStatus.MALFUNCTION
        else PpgDiagnosisStatus.NORMAL
    }
}
