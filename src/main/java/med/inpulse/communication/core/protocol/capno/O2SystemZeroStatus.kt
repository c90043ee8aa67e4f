/*
 * Four system zero states, decoded from two bits by O2StatusError.
 */
package med.inpulse.communication.core.protocol.capno

enum class O2SystemZeroStatus {
    NoO2SystemZeroInProgress,
    O2SystemZeroInProgress,
    O2SystemZeroRequired,
    O2SystemZeroError
}
