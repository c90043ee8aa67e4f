package med.inpulse.communication.core.device.data

import kotlin.math.abs

/**
 * Object representing the result of the temperature measurement
 */
data class TemperatureData(
    val timestamp: Long,
    val t1: Float?,
    val t2: Float?,
    val voltageThermistor1: Float,
    val voltageThermistor2: Float
) {

    /**
     * |t1 - t2|, or null if either value is missing
     */
    val delta: Float?
        get() = if (t1 != null && t2 != null) abs(t1 - t2) else null
}
