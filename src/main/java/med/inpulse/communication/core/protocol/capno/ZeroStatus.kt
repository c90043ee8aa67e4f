/*
 * Zero statuses carry no byte values; only name and ordinal identify each.
 */
package med.inpulse.communication.core.protocol.capno

enum class ZeroStatus {
    ZeroStarted,
    NotReady,
    AlreadyStarted,
    BreathsDetected
}
