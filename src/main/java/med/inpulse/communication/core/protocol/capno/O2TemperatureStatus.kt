/*
 * Four temperature states, decoded from two bits by O2StatusError.
 */
package med.inpulse.communication.core.protocol.capno

enum class O2TemperatureStatus {
    StableAtOperationTemperature,
    BelowOperationTemperature,
    AboveOperationTemperature,
    TemperatureUnstable
}
