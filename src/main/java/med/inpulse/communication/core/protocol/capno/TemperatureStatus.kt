package med.inpulse.communication.core.protocol.capno

/**
 * Declaration order follows the 0 to 3 codes below, so keep it unchanged.
 */
enum class TemperatureStatus { // bench temperature status
    // 0 – Stable, at operating temperature; 1 – Below operating temperature; 2 – Above operating temperature; 3 – Temperature unstable
    StableAtOperationTemperature,
    BelowOperationTemperature,
    AboveOperationTemperature,
    TemperatureUnstable
}
