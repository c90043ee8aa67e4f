/*
 * Eleven CO2 status conditions, declared in order from None to CheckAirwayAdapter.
 */
package med.inpulse.communication.core.protocol.capno

enum class PrioritizedCO2StatusError {
    None,
    SensorOverTemp,
    SensorFaulty,
    NoMessage,
    SleepMode,
    ZeroInProgress,
    SensorWarmUp,
    CheckSamplingLine,
    ZeroRequired,
    CO2OutOfRange,
    CheckAirwayAdapter,
}
