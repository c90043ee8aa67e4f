/*
 * Four adapter zero states, decoded from two bits by O2StatusError.
 */
package med.inpulse.communication.core.protocol.capno

enum class O2AdapterZeroStatus {
    NoO2ZeroInProgress,
    O2ZeroInProgress,
    O2ZeroRequired,
    O2ZeroError
}
