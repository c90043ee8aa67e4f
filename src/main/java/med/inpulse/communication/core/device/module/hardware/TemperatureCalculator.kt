/*
 * Turns raw thermistor readings into degrees Celsius with the Steinhart–Hart equation. A
 * resistance scale factor is picked by updateTemperatureCoefficient. The factor starts at the 1.0
 * reference value and keeps the last choice until the next update.
 */
package med.inpulse.communication.core.device.module.hardware

import kotlin.math.ln
import kotlin.math.pow

class TemperatureCalculator {
    private val rRef = 10000.0
    private val gain = 1.0
    private val digitalScale = 2.0.pow(16)

    private val YSIcoef_A = 0.0014733
    private val YSIcoef_B = 0.0002372
    private val YSIcoef_C = 0.0000001074
    private val thermistorVoltageThreshold = 12000

    private val tempCoefficient_1 = calculateTemperatureCoefficient(1.0f)
    private val tempCoefficient_2 = calculateTemperatureCoefficient(2.0f)
    private var temperatureCoefficient = tempCoefficient_1


    /**
     * Gives ohms per count as 2·vRef/gain/65536·10000, which is about 0.305 for vRef 1.0 and about
     * 0.610 for 2.0.
     */
    private fun calculateTemperatureCoefficient(vRef: Float): Double
            = 2 * (vRef/gain) / digitalScale * rRef


    /**
     * Takes the logarithm of the scaled resistance, so a negative reading yields NaN. Subtracting
     * 273.15 shifts the Kelvin result to Celsius.
     */
    fun calculateSteinhartEquation(thermistorVoltage: Short): Float =
        // Calculate current thermistor input voltage level
        // calculate YSI equation
        (1 / (YSIcoef_A +
                YSIcoef_B * ln(temperatureCoefficient * thermistorVoltage)
                + YSIcoef_C * ln(temperatureCoefficient * thermistorVoltage).pow(3)
                ) - 273.15).toFloat()


    /**
     * Picks the doubled factor when both readings are below 12000 counts, and the 1.0 factor if
     * either reaches 12000.
     */
    fun updateTemperatureCoefficient(v1: Short, v2: Short) {
        temperatureCoefficient = if (
            v1 < thermistorVoltageThreshold
            && v2 < thermistorVoltageThreshold
        ) {
            tempCoefficient_2
        } else {
            tempCoefficient_1
        }
    }
}
