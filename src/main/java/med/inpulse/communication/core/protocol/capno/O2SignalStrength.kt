/*
 * Four signal strength states, decoded from two bits by O2StatusError.
 */
package med.inpulse.communication.core.protocol.capno

enum class O2SignalStrength {
    Normal,
    LowSignal,
    SignalFailure,
    NoAdapterPresent
}
