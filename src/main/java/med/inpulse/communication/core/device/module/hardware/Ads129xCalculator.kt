/*
 * Converts between raw ADC counts and input millivolts by scaling with the reference voltage over
 * 2^23 - 1 and dividing out the gain.
 */
package med.inpulse.communication.core.device.module.hardware

import kotlin.math.pow
import kotlin.math.roundToInt

class Ads129xCalculator(vRef: Float, val gain: Int) {
    private val adsScale = vRef / (2.0.pow(23) - 1)
    private val adsScaleInv = 1 / adsScale
    private val gainInv = 1.0 / gain

    fun adcToVoltage(adcDigitalValue: Int): Float {
        val voltage = adcDigitalValue * adsScale  * 1000 * gainInv
        return voltage.toFloat()
    }

    fun voltageToAdc(voltage: Float): Int {
        // Rounds the result of reversing adcToVoltage to the nearest count.
        return (voltage * adsScaleInv * 0.001 * gain).roundToInt()
    }
}
